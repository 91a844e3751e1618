/*
 * File-chooser filter that lists directories and files whose names end in .e30, for which
 * getVersion reports 30 and otherwise -1.
 */
package telvevel;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class WordbankFilter
        extends FileFilter {
    public boolean accept(File f) {
        return f.isDirectory() || getVersion(f.getName()) != -1;
    }

    public String getDescription() {
        return "(*.e30) Native Wordbank file";
    }

    public int getVersion(String filename) {
        return filename.endsWith(".e30") ? 30 : -1;
    }
}
