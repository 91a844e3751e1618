package telvevel;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class XMLFilter
        extends FileFilter {
    public boolean accept(File f) {
        // Directories always pass so the chooser can navigate. Files pass only with an .xml
        // suffix.
        return f.isDirectory() || f.getName().endsWith(".xml");
    }

    public String getDescription() {
        return "(*.xml) XML Wordbank file";
    }
}
