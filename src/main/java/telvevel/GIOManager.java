/*
 * Moves word banks between memory and files in three forms: Java serialization for save and load,
 * plain text for export, and XML for export and import. XML export walks bank, groups and words
 * through three nested helpers, and importFromXML reads the same layout back through getGroup and
 * getWord. The import finds elements by child position, so the order written by the export
 * helpers, name first and then children, is what makes a round trip work. All methods are static
 * and share only the input filter.
 */
package telvevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GIOManager {

	// classes that may appear in a serialized wordbank
	private static final ObjectInputFilter WORDBANK_FILTER = ObjectInputFilter.Config
			.createFilter( "telvevel.*;java.lang.*;java.util.*;!*" );

	/**
	 * Throws InvalidClassException if the stream holds a class the filter rejects, and
	 * ClassCastException if the top object is not a GWordBank.
	 */
	public static GWordBank loadWordBank( File file ) throws IOException,
			ClassNotFoundException {
		FileInputStream fis = new FileInputStream( file );
		try {
			ObjectInputStream ois = new ObjectInputStream( fis );
			// The filter must be set before readObject. It admits classes in telvevel, java.lang and
			// java.util (those packages only, not subpackages) and rejects every other class.
			ois.setObjectInputFilter( WORDBANK_FILTER );
			GWordBank bank = (GWordBank) ois.readObject();
			ois.close();
			return bank;
		} finally {
			// Closes the file even when reading the stream header or readObject fails.
			fis.close();
		}
	}

	/**
	 * Overwrites file with the whole object graph; anything saved here must also pass
	 * WORDBANK_FILTER, or loadWordBank cannot read it back.
	 */
	public static void saveWordBank( File file, GWordBank bank ) throws IOException {
		FileOutputStream fos = new FileOutputStream( file );
		try {
			ObjectOutputStream oos = new ObjectOutputStream( fos );
			oos.writeObject( bank );
			oos.flush();
			oos.close();
		} finally {
			fos.close();
		}
	}

	/**
	 * Writes each word's toString followed by a blank line, in bank order; FileWriter(File) uses
	 * the platform default charset.
	 */
	public static void exportToText( File file, GWordBank bank ) throws IOException {
		FileWriter writer = null;
		try {
			writer = new FileWriter( file );
			int num = bank.getNumberOfWords();
			for( int i = 0; i < num; i++ ) {
				writer.write( bank.getWordAt( i ).toString() );
				writer.write( "\n\n" );
			}
			writer.flush();
		} finally {
			if( writer != null ) {
				writer.close();
			}
		}
	}

	/**
	 * Same format for one group, in its sorted member order.
	 */
	public static void exportToText( File file, GGroup group ) throws IOException {
		FileWriter writer = null;
		try {
			writer = new FileWriter( file );
			int num = group.getNumberOfMembers();
			for( int i = 0; i < num; i++ ) {
				writer.write( group.getMemberAt( i ).toString() );
				writer.write( "\n\n" );
			}
		} finally {
			if( writer != null ) {
				writer.close();
			}
		}
	}

	public static void exportToXML( File file, GWordBank bank ) throws IOException {
		// The file is written in the encoding that its header declares.
		FileWriter fw = new FileWriter( file, StandardCharsets.UTF_8 );
		try {
			fw.write( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
			// The relative DTD reference is resolved against the file's location when
			// importFromXML validates it.
			fw.write( "<!DOCTYPE wordbank SYSTEM \"enmaster.dtd\">\n" );
			fw.write( "<wordbank>\n" );
			fw.write( "<name>" );
			fw.write( escapeXMLSymbols( bank.getName() ) );
			fw.write( "</name>\n" );
			// output groups
			int n_groups = bank.getNumberOfGroups();
			for( int i = 0; i < n_groups; i++ ) {
				exportGroupToXML( fw, bank.getGroupAt( i ) );
			}
			fw.write( "</wordbank>\n" );
			fw.flush();
		} finally {
			fw.close();
		}
	}

	/**
	 * Group name first, then the words, matching the positions getGroup reads.
	 */
	private static void exportGroupToXML( Writer writer, GGroup group ) throws IOException {
		writer.write( "<group>\n" );
		writer.write( "<name>" + escapeXMLSymbols( group.getName() ) + "</name>\n" );
		// output words
		int n_members = group.getNumberOfMembers();
		for( int i = 0; i < n_members; i++ ) {
			exportWordToXML( writer, group.getMemberAt( i ) );
		}
		writer.write( "</group>\n" );
	}

	/**
	 * Order is name, def, then optional important and synonym; getWord reads the first two by
	 * position and the rest by element name. The newline after the opening def tag is removed by
	 * trim on import, and an empty synonym is not written.
	 */
	private static void exportWordToXML( Writer writer, GWord word ) throws IOException {
		writer.write( "<word>\n" );
		writer.write( "<name>" + escapeXMLSymbols( word.getContent() ) + "</name>\n" );
		writer.write( "<def>\n" );
		String def = word.getDef();
		writer.write( escapeXMLSymbols( def ) + "</def>\n" );
		if( word.isImportant() ) {
			writer.write( "<important />" );
		}
		String synonym = word.getSynonymText();
		if( synonym != null && !synonym.equals( "" ) ) {
			writer.write( "<synonym>" + escapeXMLSymbols( synonym ) + "</synonym>\n" );
		}
		writer.write( "</word>\n" );
	}

	/**
	 * '&' is escaped first so the entities added for '<' and '>' are not escaped again, e.g.
	 * "a<b&c" becomes "a&lt;b&amp;c".
	 */
	private static String escapeXMLSymbols( String text ) {
		// The indexOf checks skip the regex replace when a character is absent; these three
		// characters are literal in a regex.
		if( text.indexOf( '&' ) >= 0 )
			text = text.replaceAll( "&", "&amp;" );
		if( text.indexOf( '<' ) >= 0 )
			text = text.replaceAll( "<", "&lt;" );
		if( text.indexOf( '>' ) >= 0 )
			text = text.replaceAll( ">", "&gt;" );
		return text;
	}

	// The parser has already decoded the entities, so the text is kept as it is.
	private static String rXMLSymbols( String text ) {
		return text;
	}

	public static GWordBank importFromXML( File file ) throws IOException,
			ParserConfigurationException, SAXException {
		Node nd;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Validation is needed for setIgnoringElementContentWhitespace to drop the newline text
		// nodes between elements, which keeps child indexes at the element positions the code
		// below relies on.
		factory.setValidating( true );
		factory.setIgnoringComments( true );
		factory.setIgnoringElementContentWhitespace( true );
		// the DTD is still used for validation, but external entities are not resolved
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler( new XMLErrorHandler() );
		Document doc = builder.parse( file );
		NodeList ndlst = doc.getDocumentElement().getChildNodes();
		// the only child of a leaf element is its text node
		String name;
		try {
			// A missing or empty name element makes a link in this chain null; the
			// NullPointerException is caught and the name becomes empty, e.g. an empty name
			// element gives "".
			name = rXMLSymbols( ndlst.item( 0 ).getFirstChild()
					.getNodeValue().trim() );
		} catch( NullPointerException e ) {
			name = "";
		}
		GWordBank bank = new GWordBank( name );
		// Child 0 is the name, so groups can exist only from child 1 on; each following sibling is
		// read as a group.
		if( ndlst.getLength() >= 2 ) {
			nd = ndlst.item( 1 );
			do {
				GGroup gp = getGroup( nd );
				// A group named exactly "ungrouped" becomes the bank's ungrouped group rather than
				// a regular one.
				if( gp.getName().equals( "ungrouped" ) ) {
					bank.setUngrouped( gp );
				} else {
					bank.addGroup( gp );
				}
				nd = nd.getNextSibling();
			} while( nd != null );
		}
		return bank;
	}

	private static GGroup getGroup( Node node ) {
		Node nd;
		NodeList ndlst = node.getChildNodes();
		String name;
		try {
			name = rXMLSymbols( ndlst.item( 0 ).getFirstChild()
					.getNodeValue().trim() );
		} catch( NullPointerException e ) {
			name = "";
		}
		GGroup group = new GGroup( name );
		GWord wd;
		int len = ndlst.getLength();
		if( len >= 2 ) {
			nd = ndlst.item( 1 );
			do {
				wd = getWord( nd );
				// addMember skips a word already in the group by equals and re-sorts, so the order
				// in the file is not kept.
				group.addMember( wd );
				wd.setGroup( group );
				nd = nd.getNextSibling();
			} while( nd != null );
		}
		return group;
	}

	private static GWord getWord( Node node ) {
		Node nd;
		NodeList ndlst = node.getChildNodes();
		String name;
		try {
			name = rXMLSymbols( ndlst.item( 0 ).getFirstChild()
					.getNodeValue().trim() );
		} catch( NullPointerException e ) {
			name = "";
		}
		String def;
		try {
			def = rXMLSymbols( ndlst.item( 1 ).getFirstChild()
					.getNodeValue().trim() );
		} catch( NullPointerException e ) {
                    def ="";
		}
		// Importance defaults to false and is set only by an important element.
		GWord word = new GWord( name, def, false );
		String synonym;
		int len = ndlst.getLength();
		if( len >= 3 ) {
			nd = ndlst.item( 2 );
			do {
				// Elements other than synonym and important are skipped.
				if( nd.getNodeName().equals( "synonym" ) ) {
					try {
						synonym = rXMLSymbols( nd.getFirstChild()
								.getNodeValue().trim() );
					} catch( NullPointerException e ) {
						synonym = "";
					}
					word.setSynonym( synonym );
				} else if( nd.getNodeName().equals( "important" ) ) {
					word.setImportance( true );
				}
				nd = nd.getNextSibling();
			} while( nd != null );
		}
		return word;
	}
}
