// Replacement for the maker's org.welrano.ui library, which cannot be had here: written from this
// plug-in's callers, which only name the type.
package org.welrano.ui.hid;

public interface ITarget {
    enum LinkMode {
    }
}
