// Replacement for the maker's org.welrano.ui library, which cannot be had here: written from this
// plug-in's callers.
package org.welrano.ui;

import org.eclipse.swt.graphics.RGB;

public class SWTUtilities {
    public static final RGB RGB_BLACK = new RGB(0, 0, 0);
    public static final RGB RGB_WHITE = new RGB(255, 255, 255);
}
