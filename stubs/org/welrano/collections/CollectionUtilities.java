// Replacement for the maker's org.welrano.collections library, which cannot be had here: written
// from this plug-in's callers.
package org.welrano.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CollectionUtilities {

    /**
     * Adds every element of the array to the collection.
     */
    public static <T> void addAll(Collection<T> c, T[] a) {
        Collections.addAll(c, a);
    }

    /**
     * Appends the array's elements to the end of the list, in order.
     */
    public static <T> void append(List<T> l, T[] a) {
        Collections.addAll(l, a);
    }
}
