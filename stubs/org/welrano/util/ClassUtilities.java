// Replacement for the maker's org.welrano.util library, which cannot be had here: written from
// this plug-in's callers.
package org.welrano.util;

import java.util.concurrent.atomic.AtomicLong;

public class ClassUtilities {
    public static final Object[] EMPTY_ObjectA = new Object[0];

    private static final AtomicLong lastObjectID = new AtomicLong();

    /**
     * A new id on every call, unique within this run.
     */
    public static long getNewObjectID() {
        return lastObjectID.incrementAndGet();
    }
}
