// Replacement for the maker's org.welrano.math library, which cannot be had here: written from
// this plug-in's callers.
package org.welrano.math;

public class MathUtilities {

    /**
     * a mod n in [0, n), also for a negative a: -1 gives n - 1.
     */
    public static int moduloSymmetric(int a, int n) {
        return ((a % n) + n) % n;
    }
}
