// Replacement for the maker's org.welrano.math library, which cannot be had here: written from
// this plug-in's callers.
package org.welrano.math;

/**
 * A 4x4 float matrix, row-major; the identity unless filled by the constructor.
 */
public class Matrix4x4f {
    private final float[] m = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

    public Matrix4x4f() {
    }

    /**
     * @param rowMajor the 16 entries, row by row
     */
    public Matrix4x4f(float... rowMajor) {
        System.arraycopy(rowMajor, 0, m, 0, 16);
    }

    /**
     * The upper 3x3 part on v, without translation. ret may be v.
     */
    public Vector3Df multiply3v(Vector3Df v, Vector3Df ret) {
        return multiply(v, ret, 0);
    }

    /**
     * The whole matrix on (x,y,z,1). ret may be v.
     */
    public Vector3Df multiply4v(Vector3Df v, Vector3Df ret) {
        return multiply(v, ret, 1);
    }

    private Vector3Df multiply(Vector3Df v, Vector3Df ret, float w) {
        float x = v.c[0], y = v.c[1], z = v.c[2];
        for (int r = 0; r < 3; r++)
            ret.c[r] = m[4 * r] * x + m[4 * r + 1] * y + m[4 * r + 2] * z + m[4 * r + 3] * w;
        return ret;
    }
}
