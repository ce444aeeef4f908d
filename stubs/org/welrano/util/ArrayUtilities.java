// Replacement for the maker's org.welrano.util library, which cannot be had here: written from
// this plug-in's callers.
package org.welrano.util;

import java.util.Arrays;

/**
 * Each method returns a new array of the same component type as the array it is given.
 */
public class ArrayUtilities {

    /**
     * The array without every element identical to item.
     */
    public static <T> T[] remove(T[] a, T item) {
        T[] ret = Arrays.copyOf(a, a.length);
        int n = 0;
        for (T t : a)
            if (t != item) ret[n++] = t;
        return Arrays.copyOf(ret, n);
    }

    public static <T> T[] append(T[] a, T item) {
        T[] ret = Arrays.copyOf(a, a.length + 1);
        ret[a.length] = item;
        return ret;
    }

    public static <T> T[] cat(T[] a, T[] b) {
        T[] ret = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, ret, a.length, b.length);
        return ret;
    }
}
