// Replacement for the maker's org.welrano.collections library, which cannot be had here: written
// from this plug-in's callers.
package org.welrano.collections;

import java.util.Arrays;

/**
 * A growable list of primitive floats.
 */
public class FloatList {
    private float[] data = new float[16];
    private int size;

    public void addAll(float[] values) {
        if (size + values.length > data.length) data = Arrays.copyOf(data, Math.max(size + values.length, data.length * 2));
        System.arraycopy(values, 0, data, size, values.length);
        size += values.length;
    }

    public int size() {
        return size;
    }

    /**
     * The backing array itself; only its first size() entries are used.
     */
    public float[] _getArray() {
        return data;
    }
}
