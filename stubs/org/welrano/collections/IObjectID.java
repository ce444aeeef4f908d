// Replacement for the maker's org.welrano.collections library, which cannot be had here: written
// from this plug-in's callers.
package org.welrano.collections;

/**
 * An object with a unique numeric id.
 */
public interface IObjectID {
    long getObjectID();
}
