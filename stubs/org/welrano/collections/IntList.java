// Replacement for the maker's org.welrano.collections library, which cannot be had here: written
// from this plug-in's callers.
package org.welrano.collections;

import java.util.Arrays;

/**
 * A growable list of primitive ints.
 */
public class IntList {
    private int[] data = new int[8];
    private int size;

    /**
     * Grows the list to at least n entries; new entries are 0.
     */
    public void ensureSize(int n) {
        if (n > data.length) data = Arrays.copyOf(data, Math.max(n, data.length * 2));
        if (n > size) {
            Arrays.fill(data, size, n, 0);
            size = n;
        }
    }

    public void add(int v) {
        ensureSize(size + 1);
        data[size - 1] = v;
    }

    public int get(int i) {
        checkIndex(i);
        return data[i];
    }

    public void set(int i, int v) {
        checkIndex(i);
        data[i] = v;
    }

    public int size() {
        return size;
    }

    public void clear() {
        size = 0;
    }

    public boolean contains(int v) {
        for (int i = 0; i < size; i++)
            if (data[i] == v) return true;
        return false;
    }

    private void checkIndex(int i) {
        if (i < 0 || i >= size) throw new IndexOutOfBoundsException("index " + i + ", size " + size);
    }
}
