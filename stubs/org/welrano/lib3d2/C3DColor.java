// Plain stand-in for the 3D renderer, which is not rebuilt here: it lets this plug-in's code run
// and makes no GL calls.
package org.welrano.lib3d2;

import org.welrano.lib3d2.buffers.C3DVboBuilder;

public enum C3DColor {
    RED, GREEN, BLUE;

    /** Makes this the colour of what the builder draws next. */
    public void bakeColor(C3DVboBuilder builder) {
        builder.color = this;
    }
}
