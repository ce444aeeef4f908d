// Plain stand-in for the 3D renderer, which is not rebuilt here: it lets this plug-in's code run
// and makes no GL calls.
package com.esri.renderer.tools;

/** The renderer's stack of transforms; nothing reads it here. */
public class MatricesStack {
}
