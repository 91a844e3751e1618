/*
 * A named, serializable group of words whose member list is re-sorted by GWord.comparator after
 * every add or remove, so member indexes shift as words come and go. Adding a word also points the
 * word back at this group.
 */
package telvevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class GGroup implements Serializable {

	public GGroup(String name) {
		this.name = name;
		members = new ArrayList();
	}

	public String toString() {
		if (members == null)
			return "";
		String expression = "";
		for (int i = 0; i < members.size(); i++) {
			expression = expression + ((GWord) members.get(i)).getContent()
					+ "\n";
		}

		return expression;
	}

	public final String getName() {
		return new String(name);
	}

	/**
	 * Returns null, not an empty array, when there are no members; getMemberList returns an empty
	 * array instead.
	 */
	public final Object[] getMembers() {
		if (members.size() > 0)
			return members.toArray();
		else
			return null;
	}

	public final String[] getMemberList() {
		String[] list = new String[members.size()];
		for (int i = 0; i < list.length; i++) {
			list[i] = ((GWord) members.get(i)).getContent();
		}
		return list;
	}

	public final GWord getMemberAt(int index) {
		if (index >= 0 && index < members.size()) {
			return (GWord) members.get(index);
		} else {
			return null;
		}
	}

	public int getNumberOfMembers() {
		return members.size();
	}

	public int getMemberPos(GWord wd) {
		return members.indexOf(wd);
	}

	/**
	 * Null words and words already present (by equals) are ignored.
	 */
	public void addMember(GWord m) {
		if (m != null && members.indexOf(m) < 0) {
			members.add(m);
			Collections.sort(members, GWord.comparator);
			m.setGroup(this);
		}
	}

	/**
	 * The removed word's group link is left as it is.
	 */
	public void removeMember(GWord m) {
		int index = members.indexOf(m);
		if (index >= 0) {
			members.remove(index);
			Collections.sort(members, GWord.comparator);
		}
	}

	public void clearMembers() {
		members.clear();
	}

	protected void finalize() {
		members = null;
		name = null;
	}

	private String name;

	private ArrayList members;

	static public GGroupComparator comparator = new GGroupComparator();
}
