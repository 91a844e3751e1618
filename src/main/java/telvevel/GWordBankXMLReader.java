/*
 * Parses a wordbank XML file into a validated DOM tree once, in the constructor, and keeps it in
 * doc; getWordbank then walks that tree. A configuration, parse or read failure leaves doc null,
 * which getWordbank checks so that it returns null without touching the tree.
 */
package telvevel;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 该类用于解析词库的Xml源文件，建立一个形如wordbank的DOM树
 *
 * @see GWordBank
 */
public class GWordBankXMLReader
{
    /**
     * 该构造函数解析给定的xml文件，解析失败时文档为null
     *
     * @param xmlfile 词库xml源文件的路径
     */
    public GWordBankXMLReader(String xmlfile)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(true);
            // Whitespace is only recognised as ignorable when validating, because the parser needs
            // the DTD content model; getWordbank depends on this, since it reaches elements by
            // child position and stray text nodes would shift them.
            factory.setIgnoringElementContentWhitespace(true);
            // 不解析外部通用实体
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(new File(xmlfile));
        }
        catch (ParserConfigurationException e)
        {
            doc = null;
            System.err.println(e);
        }
        catch (SAXException e)
        {
            doc = null;
            System.err.println(e);
        }
        catch (IOException e)
        {
            doc = null;
            System.err.println(e);
        }
    }

    /**
     * 该函数目前只输出第一个组的调试信息，并返回null
     */
    public GWordBank getWordbank()
    {
        if(doc == null) return null;
        Element root=doc.getDocumentElement();
        System.out.println(root.getTagName());
        NodeList groups=root.getElementsByTagName("group");
        System.out.println("There are "+groups.getLength()+" groups");
        // Expects at least one group; child 0 of the group holds the group's name text and child 1
        // is its first word element.
        Node group=groups.item(0);
        NodeList items=group.getChildNodes();
        Node item=items.item(0);
        System.out.println("The first group's name is "+item.getFirstChild().getNodeValue());
        item=items.item(1);
        System.out.println("The first word in the first group is "+item.getFirstChild().getFirstChild().getNodeValue());
        // The last child of the word element carries the name text, trimmed of surrounding
        // whitespace before printing.
        System.out.println("The first word's name is "+item.getLastChild().getFirstChild().getNodeValue().trim());
        return null;
    }

    public static void main(String[] args)
    {
        // Runs the debug printout against one fixed file path.
        GWordBankXMLReader reader = new GWordBankXMLReader("/home/someuser/test1.xml");
        reader.getWordbank();
    }

    private Document doc;
}
