// Replacement for the maker's org.welrano.ui library, which cannot be had here: written from this
// plug-in's callers.
package org.welrano.ui;

import org.eclipse.jface.action.IContributionItem;

/**
 * Holds one value that its holder disposes when it is replaced.
 */
public class Managed<T> {
    private T value;

    public void set(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /**
     * Disposes the held value, a menu manager here, and forgets it.
     */
    public void disposeManaged() {
        if (value instanceof IContributionItem) ((IContributionItem) value).dispose();
        value = null;
    }
}
