// Plain stand-in for the 3D renderer, which is not rebuilt here: it lets this plug-in's code run
// and makes no GL calls.
package org.welrano.lib3d2.buffers;

/**
 * A mesh: per part, vertex indices, the number of indices of each face, and xyz vertex positions.
 */
public interface IC3DGeometryContainer {
    int[][] getIndices();

    int[][] getFaces();

    float[][] getVertexAttr();
}
