// Plain stand-in for the 3D renderer, which is not rebuilt here: it lets this plug-in's code run
// and makes no GL calls.
package org.welrano.lib3d2.buffers;

public class C3DBufferGeometry {

    /** An edge of a mesh between two vertex indices. */
    public static class Edge {
        private final int[] vertices;

        public Edge(int v0, int v1) {
            vertices = new int[] { v0, v1 };
        }

        public int getVertexIndex(int i) {
            return vertices[i];
        }
    }
}
