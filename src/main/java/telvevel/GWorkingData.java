package telvevel;

import java.util.Observable;

/**
 * 当前工作数据结构，实际上是一个Observable
 *
 * @see GWordBank
 * @see GGroup
 * @see GWord
 */
public class GWorkingData
        extends Observable {
    /**
     * 构造函数，wb, gp, wd可以相互无关
     *
     * @param wb GWordBank，当前工作的词库
     * @param gp GGroup，当前工作的组
     * @param wd GWord，当前工作的单词
     */
    public GWorkingData(GWordBank wb, GGroup gp, GWord wd) {
        super();
        wordbank = wb;
        group = gp;
        word = wd;
    }

    /**
     * 将Observable中受保护的setChanged公开，需要notifyObservers时先调用
     * 如果本函数不被调用，notifyObservers方法实际上什么都不做，甚至不会通知观测者
     */
    public void setChanged() {
        super.setChanged();
    }

    /**
     * The fields are public and take any value, null included. After changing them, call
     * setChanged and then notifyObservers so that observers are notified.
     */
    public GWordBank wordbank;
    public GGroup group;
    public GWord word;
}
