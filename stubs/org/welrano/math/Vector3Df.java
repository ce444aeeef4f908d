// Replacement for the maker's org.welrano.math library, which cannot be had here: written from
// this plug-in's callers.
package org.welrano.math;

/**
 * A float 3D vector; sub and mul return new vectors and leave this one as it is.
 */
public class Vector3Df {
    public float[] c = new float[3];

    public Vector3Df() {
    }

    public Vector3Df(Vector3Df v) {
        set(v);
    }

    public Vector3Df(float x, float y, float z) {
        c[0] = x;
        c[1] = y;
        c[2] = z;
    }

    public Vector3Df set(Vector3Df v) {
        System.arraycopy(v.c, 0, c, 0, 3);
        return this;
    }

    public Vector3Df sub(Vector3Df v) {
        return new Vector3Df(c[0] - v.c[0], c[1] - v.c[1], c[2] - v.c[2]);
    }

    public Vector3Df mul(float f) {
        return new Vector3Df(c[0] * f, c[1] * f, c[2] * f);
    }

    /**
     * Scales this vector to length 1 in place; a zero vector stays zero.
     */
    public Vector3Df normalize() {
        float l = (float) Math.sqrt(dot(this));
        if (l > 0) {
            c[0] /= l;
            c[1] /= l;
            c[2] /= l;
        }
        return this;
    }

    public float dot(Vector3Df v) {
        return c[0] * v.c[0] + c[1] * v.c[1] + c[2] * v.c[2];
    }

    public float distance(Vector3Df v) {
        float dx = c[0] - v.c[0], dy = c[1] - v.c[1], dz = c[2] - v.c[2];
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
