package telvevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds words sorted by GWord.comparator and groups sorted by GGroup.comparator. There is always a
 * group named "ungrouped", which receives new words.
 */
public class GWordBank implements Serializable {
    private int n_words=0;
    private int n_groups=1;//At the beginning, there's always an ungrouped group.
    private GGroup ungrouped;
    private ArrayList words;
    private ArrayList groups;
    private String name;
    public GWordBank(String name){
        words=new ArrayList();
        groups=new ArrayList();
        ungrouped=new GGroup("ungrouped");
        groups.add(ungrouped);
        if(name==null)
            name="";
        this.name=name;
    }
    
    public String getName(){
        return (new String(name));
    }
    
    /**
     *We can only add non-exist word.
     * @param wd Word
     * @return Succeed or not.
     */
    public boolean addWord(GWord wd){
        // indexOf uses equals, which GWord does not override, so only the same object counts as a
        // duplicate.
        if(words.indexOf(wd)!=-1)
            return false;
        words.add(wd);
        // A new word always starts in the ungrouped group.
        ungrouped.addMember(wd);
        // The whole list is sorted again after each add, so nextWord and previousWord follow
        // comparator order.
        Collections.sort(words,GWord.comparator);
        n_words++;
        return true;
    }
    /**
     *We can only remove exist word.
     * @param wd Word
     * @return Succeed or not.
     */
    public boolean removeWord(GWord wd){
        if(words.indexOf(wd)==-1)
            return false;
        wd.getGroup().removeMember(wd);
        words.remove(wd);
        Collections.sort(words,GWord.comparator);
        n_words--;
        return true;
    }
    /**
     *We can only add some non-exist empty group.
     * @param gp
     * @return true if succeed, otherwise false(already exist).
     */
    public boolean addEmptyGroup(GGroup gp){
        // Any members the group already has are dropped after it is added.
        if(groups.indexOf(gp)!=-1)
            return false;
        else{
            groups.add(gp);
            gp.clearMembers();
            Collections.sort(groups,GGroup.comparator);
            n_groups++;
            return true;
        }
    }
    public boolean addGroup(GGroup gp){
        if(groups.indexOf(gp)!=-1)
            return false;
        else{
            groups.add(gp);
            Collections.sort(groups,GGroup.comparator);
            n_groups++;
            //Add every word in this group into the word list if not already exists.
            Object[] wds=gp.getMembers();
            if(wds!=null){
                for(int i=0;i<wds.length;i++)
                    if(words.indexOf(wds[i])<0)
                        words.add((GWord)wds[i]);
                Collections.sort(words,GWord.comparator);
            }
            return true;
        }
    }
    /**
     * Changes the members belonging to dismissed group to 'ungrouped' group.
     * We cannot dismiss an 'ungrouped' group.
     * @param gp
     * @return Succeed or not.
     */
    public boolean dismissGroup(GGroup gp){
        // The ungrouped group and groups not in this bank cannot be dismissed.
        if(gp==ungrouped || groups.indexOf(gp)<0)
            return false;
        else{
            int n_members=gp.getNumberOfMembers();
            for(int i=0;i<n_members;i++){
                ungrouped.addMember(gp.getMemberAt(i));
            }
            gp.clearMembers();
            groups.remove(gp);
            n_groups--;
            return true;
        }
    }
    
    /**
     * Moves a word into a group.
     * @param wd The word to be moved into that group.
     * @param gp
     * @return Success or not
     */
    public boolean moveToGroup(GWord wd,GGroup gp){//Move that word to that group.
        //If the 'word' and 'group' are not arranged in the same repository,
        //this process will not succeed.
        //And, the group property of the 'word' will not be changed either.
        if(words.indexOf(wd)==-1 || groups.indexOf(gp)==-1)
            return false;
        // The word leaves its old group first, so that it is a member of only one group.
        GGroup og=wd.getGroup();
        if(og!=null)
            og.removeMember(wd);
        gp.addMember(wd);
        return true;
    }
    
    public void moveOutOfGroup(GWord wd){
        GGroup og=wd.getGroup();
        if(og!=null && og!=ungrouped){
            og.removeMember(wd);
        }
        ungrouped.addMember(wd);
    }
    
    public void setUngrouped(GGroup gp){//if not null and 'ungrouped' is empty.
        // Replacement happens only when the current ungrouped group is empty and the new one is
        // also named "ungrouped".
        if(gp!=null && ungrouped.getNumberOfMembers()<=0 
                && gp.getName().equals("ungrouped")){
            groups.remove(ungrouped);
            n_groups--;
            ungrouped=null;
            addGroup(gp);
            ungrouped=gp;
        }
    }
    
    public GWord nextWord(GWord wd){//You can get next word
        //directly by calling this function.
        //If 'wd' is not in the list(words), null will be returned.
        int index=words.indexOf(wd);
        // Returns null when the word is absent or already last.
        if(index==-1 || index==words.size()-1)
            return null;
        return (GWord)words.get(index+1);
    }
    public GWord nextWordInGroup(GWord wd,GGroup gp){
        //The 'word' and 'group' must be from the same list.
        if(groups.indexOf(gp)==-1)
            return null;
        int index=gp.getMemberPos(wd);
        if(index==-1 || index==gp.getNumberOfMembers()-1)
            return null;
        return gp.getMemberAt(index+1);
    }
    public GWord previousWord(GWord wd){
        //If 'wd' == the first word in list(We consider that the first word in the list is arranged to be in alphabetical order),null will be returned.
        int index=words.indexOf(wd);
        if(index<=0)
            return null;
        return (GWord)words.get(index-1);
    }
    
    public GWord previousWordInGroup(GWord wd,GGroup gp){
        //The 'word' and 'group' must be from the same list.
        if(groups.indexOf(gp)==-1)
            return null;
        int index=gp.getMemberPos(wd);
        if(index<=0)
            return null;
        return gp.getMemberAt(index-1);
    }
    
    public int getWordPos(GWord wd){
        return words.indexOf(wd);
    }
    
    public GWord getWordAt(int index){
        if(index<0 || index>=words.size())
            return null;
        return (GWord)words.get(index);
    }
    
    public int getGroupPos(GGroup gp){
        return groups.indexOf(gp);
    }
    
    public GGroup getGroupAt(int index){
        if(index<0 || index>=groups.size())
            return null;
        return (GGroup)groups.get(index);
    }
    
    public String[] getWordList(){
        String[] list=new String[words.size()];
        for(int i=0;i<list.length;i++){
            list[i]=((GWord)words.get(i)).getContent();
        }
        return list;
    }
    
    public String[] getGroupList(){
        String[] list=new String[groups.size()];
        for(int i=0;i<list.length;i++){
            list[i]=((GGroup)groups.get(i)).getName();
        }
        return list;
    }
    
    public int getNumberOfWords(){
        return words.size();
    }
    
    public int getNumberOfGroups(){
        return groups.size();
    }
    
    public GWord getFirstWordMatches(String regx,int start_pos){
        GWord wd;
        int len=words.size();
        // start_pos is inclusive. String.matches requires the whole content to match, not just a
        // substring.
        for(int i=start_pos;i<len;i++){
            wd=(GWord)words.get(i);
            if(wd.getContent().matches(regx))
                return wd;
        }
        return null;
    }
    
    public void save(File file) throws IOException{
        FileOutputStream fos=new FileOutputStream(file);
        try{
            // File layout is the bank name, the group count, then each group. Words are not written
            // separately; they are saved only as group members.
            ObjectOutputStream oos=new ObjectOutputStream(fos);
            oos.writeObject(name);
            oos.writeObject(new Integer(n_groups));
            for(int i=0;i<n_groups;i++){
                oos.writeObject(groups.get(i));
            }
            oos.flush();
        }finally{
            fos.close();
        }
    }
    
    public static GWordBank read(File file) throws Exception{
        GWordBank bank=new GWordBank("");
        // Drops the constructor's ungrouped group. A group read from the file takes its place when
        // its name is "ungrouped".
        bank.groups.clear();
        FileInputStream fis=new FileInputStream(file);
        try{
            ObjectInputStream ois=new ObjectInputStream(fis){
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException{
                    // Only classes accepted by isBankClass are resolved. Any other class stops the
                    // read with InvalidClassException.
                    if(!isBankClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "Unexpected class in word bank file");
                    return super.resolveClass(desc);
                }
            };
            String name=(String)ois.readObject();
            bank.name=name;
            int n_groups=((Integer)ois.readObject()).intValue();
            bank.n_groups=n_groups;
            GGroup group=null;
            for(int i=0;i<n_groups;i++){
                group=(GGroup)ois.readObject();
                bank.groups.add(group);
                if(group.getName().equals("ungrouped")){
                    bank.ungrouped=group;
                }
                System.out.println(group.getNumberOfMembers());
                for(int j=0;j<group.getNumberOfMembers();j++){
                    // The word joins the word list once, skipping words already seen, and stays a
                    // member of the group it was read from alone.
                    if(bank.words.indexOf(group.getMemberAt(j))<0)
                        bank.words.add(group.getMemberAt(j));
                    group.getMemberAt(j).setGroup(group);
                }
            }
            Collections.sort(bank.words,GWord.comparator);
            // Groups are sorted once after loading, as the add methods do after each change.
            Collections.sort(bank.groups,GGroup.comparator);
        }finally{
            fis.close();
        }
        return bank;
    }
    
    private static boolean isBankClass(String cname){
        String n=cname;
        // Array descriptors are unwrapped, so "[Ljava.lang.String;" becomes "java.lang.String". A
        // single remaining letter is a primitive element type, as in "[I".
        while(n.startsWith("["))
            n=n.substring(1);
        if(n.length()==1)
            return true;
        if(n.startsWith("L") && n.endsWith(";"))
            n=n.substring(1, n.length()-1);
        if(n.startsWith("telvevel."))
            return true;
        // Only classes directly in java.lang or java.util are accepted. "java.util.concurrent.X"
        // is rejected because of its further dot.
        if(n.startsWith("java.lang."))
            return n.indexOf('.', "java.lang.".length())<0;
        if(n.startsWith("java.util."))
            return n.indexOf('.', "java.util.".length())<0;
        return false;
    }
}
