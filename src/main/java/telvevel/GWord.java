/*
 * A single vocabulary entry holds its text, definition, optional ';'-separated synonyms, a
 * difficulty score clamped to a fixed range, an importance flag and the GGroup it belongs to. It
 * renders itself as HTML and reads and writes a simple bracketed text format; the group link is
 * set from outside through setGroup.
 */
package telvevel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

public class GWord implements Serializable {
    private String content;
    private String def;
    private String synonym;//Separated by ';'
    private int difficulty;
    public static final int MIN_DIFFICULTY=3;
    /**
     * New words start here, and test range selection counts a word as difficult at this value or
     * above.
     */
    public static final int MID_DIFFICULTY=15;
    public static final int HIGH_DIFFICULTY=30;
    public static final int MAX_DIFFICULTY=50;
    private boolean importance=false;
    private GGroup group;
    public static GWordComparator comparator=new GWordComparator();
    /**
     * 
     * @param content Content of this word entity.
     * @param def Definition of the word.
     * @param importance Whether the word is important.
     */
    public GWord(String content,String def,boolean importance){
        this.content=content;
        this.def=def;
        this.importance=importance;
        synonym=null;
        difficulty=MID_DIFFICULTY;
        group=null;
    }
    public String toString(){
        return ""+content+":\n"+def;
    }
    
    public static String toHTML(GWord wd){
        if(wd==null)
            return "";
        GGroup gp=wd.getGroup();
        String gp_name="";
        if(gp!=null)
            gp_name=gp.getName();
        // The anchor name joins group name and word text with '_', e.g. group "food" and word
        // "apple" give "food_apple"; a word with no group gives "_apple".
        String html_content=""
                +"<A NAME=\""+gp_name+"_"+wd.getContent()+"\">"
                +"<FONT SIZE=\"5\"><B><P>"+wd.getContent()+"</P></B></FONT>"
                +"<FONT SIZE=\"3\"><P>"+wd.getDef()+"</P></FONT>";
        String s=wd.getSynonymText();
        if(s!=null && s.length()>0)
            html_content+="<FONT SIZE=\"3\"><P><B>Synonym: </B>"+s+"</P></FONT>";
        html_content+="</A>\n";
        // Every newline, including the one after </A>, becomes <BR>, so multi-line definitions
        // keep their breaks.
        return html_content.replaceAll("\n", "<BR>");
    }
    
    public void saveToText(BufferedWriter bw) throws IOException{
        // Only content and definition are written; synonyms, difficulty, importance and group are
        // not, so a word read back gets defaults.
        bw.write("<**\n"
                +content+":\n"
                +def+"\n"
                +"**>\n");
    }
      
    public static GWord readFromText(BufferedReader br) throws IOException{
/*      Format:
        <**
        content:
        definition
        **>
*/
        String content=null;
        while((content=br.readLine())!=null){
            if(content.equals("<**")){
                content=br.readLine();
                break;
            }
        }
        if(content==null)
            return null;
        // Drops the last character, the ':' that saveToText appends, so "apple:" becomes "apple".
        content=content.substring(0, content.length()-1);
        // Only one definition line is read. The closing "**>" stays in the stream, and the next
        // call skips it while looking for "<**".
        String def=br.readLine();
        if(def==null)
            return null;
        // A word read back is not important and starts at MID_DIFFICULTY.
        return new GWord(content,def,false);
    }
    
    public String getContent(){
        return (new String(content));
    }
    public String getDef(){
        return (new String(def));
    }
    public String getSynonymText(){
        if(synonym!=null)
            return new String(synonym);
        else
            return null;
    }
    public String[] getSynonym(){
        // StringTokenizer skips empty entries, so "a;;b" yields two synonyms. Surrounding spaces
        // are kept. A word without synonym text has none.
        if(synonym==null)
            return new String[0];
        StringTokenizer token=new StringTokenizer(synonym, ";");
        int count=token.countTokens();
        String[] tokens=new String[count];
        for(int i=0;i<count;i++){
            tokens[i]=token.nextToken();
        }
        return tokens;
    }
    public GGroup getGroup(){
        return group;
    }
    public int getDifficulty(){
        return difficulty;
    }
    public boolean isImportant(){
        return importance;
    }
    
    public void setImportance(boolean im){
        importance=im;
    }
    public void gainDifficulty(int d){
        // The result is clamped to 3..50, e.g. 15 + 40 gives 50 and 15 - 20 gives 3.
        difficulty+=d;
        if(difficulty<MIN_DIFFICULTY)
            difficulty=MIN_DIFFICULTY;
        else if(difficulty>MAX_DIFFICULTY)
            difficulty=MAX_DIFFICULTY;
    }
    public synchronized void setDef(String i_def){
        if(i_def!=null)
            def=i_def;
    }
    public synchronized void setSynonym(String i_syn){
        // A null argument is ignored, so once synonym text is set it cannot be returned to null
        // through this method.
        if(i_syn!=null)
            synonym=i_syn;
    }
    public synchronized void setGroup(GGroup gp){
        group=gp;
    }
    protected void finalize(){
        content=null;
        def=null;
        group=null;
        synonym=null;
    }
}
