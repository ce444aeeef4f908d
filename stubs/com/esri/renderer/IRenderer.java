// Plain stand-in for the 3D renderer, which is not rebuilt here: it lets this plug-in's code run
// and makes no GL calls.
package com.esri.renderer;

public interface IRenderer {
    /** A render state; the stand-in context hands on the one it is given. */
    interface IImmutableState {
    }
}
