// Plain stand-in for the 3D renderer, which is not rebuilt here: it lets this plug-in's code run
// and makes no GL calls.
package org.welrano.lib3d2.buffers;

import java.util.Arrays;

import javax.media.opengl.GL4;

import org.welrano.lib3d2.C3DColor;
import org.welrano.lib3d2.C3DContext;
import org.welrano.collections.FloatList;
import com.esri.renderer.IRenderer;
import com.esri.renderer.tools.MatricesStack;

/**
 * Collects vertices between beginUpdate and endUpdateAndDraw. Instead of drawing, it keeps what it
 * last drew (mode, colour, xyz vertices) for a run to read.
 */
public class C3DVboBuilder {
    public C3DColor color;
    public int drawnMode = -1;
    public C3DColor drawnColor;
    public float[] drawnVertices;
    private FloatList vertices;

    public void beginUpdate() {
        vertices = new FloatList();
    }

    public void vertex(float x, float y, float z) {
        vertices.addAll(new float[] { x, y, z });
    }

    public void endUpdateAndDraw(C3DContext context, GL4 gl, IRenderer.IImmutableState state, MatricesStack ms, int mode) {
        drawnMode = mode;
        drawnColor = color;
        drawnVertices = Arrays.copyOf(vertices._getArray(), vertices.size());
    }

    public void dispose(GL4 gl) {
        drawnVertices = null;
    }
}
