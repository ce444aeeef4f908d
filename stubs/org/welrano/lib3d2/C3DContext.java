// Plain stand-in for the 3D renderer, which is not rebuilt here: it lets this plug-in's code run
// and makes no GL calls.
package org.welrano.lib3d2;

import javax.media.opengl.GL4;

import com.esri.renderer.IRenderer;

/**
 * Shader set-up; the stand-in compiles no shader and answers the state it is given.
 */
public class C3DContext {

    public IRenderer.IImmutableState setPointSizeShader(GL4 gl, IRenderer.IImmutableState state, float size, boolean flag) {
        return state;
    }

    public IRenderer.IImmutableState setThickLinesShader(GL4 gl, IRenderer.IImmutableState state, float size, boolean flag) {
        return state;
    }
}
