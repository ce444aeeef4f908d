// Plain stand-in for the 3D renderer, which is not rebuilt here: it lets this plug-in's code run
// and makes no GL calls.
package org.welrano.lib3d2;

public class C3DBoundingBox {
}
