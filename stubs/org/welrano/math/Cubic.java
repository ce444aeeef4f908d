// Replacement for the maker's org.welrano.math library, which cannot be had here: written from
// this plug-in's callers.
package org.welrano.math;

/**
 * A cubic curve in one coordinate, given by a basis matrix and four geometry values.
 */
public class Cubic {
    /**
     * Basis of the cubic Bezier: the geometry values are the two ends and the two control points.
     */
    public static final double[][] BEZIER = { { -1, 3, -3, 1 }, { 3, -6, 3, 0 }, { -3, 3, 0, 0 }, { 1, 0, 0, 0 } };

    /** Polynomial coefficients, t^3 first. */
    private final double[] k = new double[4];

    public Cubic(double[][] basis, double[] g) {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                k[i] += basis[i][j] * g[j];
    }

    public double eval(double t) {
        return ((k[0] * t + k[1]) * t + k[2]) * t + k[3];
    }
}
