// Plain stand-in for the 3D renderer, which is not rebuilt here: it lets this plug-in's code run
// and makes no GL calls.
package org.welrano.lib3d2;

import javax.media.opengl.GL4;

import com.esri.renderer.IRenderer;
import com.esri.renderer.tools.MatricesStack;

/**
 * A named leaf of the scene; the renderer calls render for each frame.
 */
public abstract class C3DLeaf {
    public C3DLeaf(String name) {
    }

    public abstract C3DBoundingBox getLocalBoundingBox();

    protected abstract void disposeInternal(GL4 gl);

    protected abstract void render(GL4 gl, C3DContext context, MatricesStack ms, IRenderer.IImmutableState state);
}
