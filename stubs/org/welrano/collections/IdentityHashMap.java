// Replacement for the maker's org.welrano.collections library, which cannot be had here: written
// from this plug-in's callers.
package org.welrano.collections;

/**
 * A Map that compares its keys by identity.
 */
public class IdentityHashMap<K, V> extends java.util.IdentityHashMap<K, V> {
}
