/*
 * Orders groups by name with case-sensitive String.compareTo.
 */
package telvevel;

import java.util.Comparator;

class GGroupComparator implements Comparator {
        public int compare( Object o1, Object o2 ) {
                return ((GGroup) o1).getName().compareTo( ((GGroup) o2).getName() );
        }
}
