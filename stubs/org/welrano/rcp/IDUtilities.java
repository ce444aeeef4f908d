// Replacement for the maker's org.welrano.rcp library, which cannot be had here: written from this
// plug-in's callers.
package org.welrano.rcp;

public class IDUtilities {

    /**
     * The id of the bundle that holds the class: its package name.
     */
    public static String id(Class<?> c) {
        return c.getPackageName();
    }
}
