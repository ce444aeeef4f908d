// Replacement for the maker's org.welrano.collections library, which cannot be had here: written
// from this plug-in's callers.
package org.welrano.collections;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

/**
 * A Set that compares its elements by identity, not by equals.
 */
public class IdentityHashSet<E> extends AbstractSet<E> {
    private final java.util.IdentityHashMap<E, Boolean> map;

    public IdentityHashSet() {
        map = new java.util.IdentityHashMap<>();
    }

    public IdentityHashSet(int expectedSize) {
        map = new java.util.IdentityHashMap<>(expectedSize);
    }

    public IdentityHashSet(Collection<? extends E> c) {
        this(c.size());
        addAll(c);
    }

    @Override
    public boolean add(E e) {
        return map.put(e, Boolean.TRUE) == null;
    }

    @Override
    public boolean remove(Object o) {
        return map.remove(o) != null;
    }

    @Override
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    @Override
    public Iterator<E> iterator() {
        return map.keySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public void clear() {
        map.clear();
    }
}
