/*
 * Orders GWord objects by their content strings using String.compareTo; any argument that is not a
 * GWord fails the cast.
 */
package telvevel;

import java.util.Comparator;

class GWordComparator implements Comparator {
    public GWordComparator() {
        super();
    }

    public int compare(Object obj1, Object obj2) {
        return ( (GWord) obj1).getContent().compareTo( ( (GWord) obj2).
                getContent());
    }
}
