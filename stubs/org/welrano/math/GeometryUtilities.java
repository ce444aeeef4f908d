// Replacement for the maker's org.welrano.math library, which cannot be had here: written from
// this plug-in's callers.
package org.welrano.math;

public class GeometryUtilities {

    /**
     * Area of the closed polygon whose n/3 points are packed as x,y,z in xyz (Newell's normal).
     */
    public static float area3D(float[] xyz, int n) {
        double nx = 0, ny = 0, nz = 0;
        for (int i = 0; i < n; i += 3) {
            int j = (i + 3) % n;
            nx += (xyz[i + 1] - xyz[j + 1]) * (double) (xyz[i + 2] + xyz[j + 2]);
            ny += (xyz[i + 2] - xyz[j + 2]) * (double) (xyz[i] + xyz[j]);
            nz += (xyz[i] - xyz[j]) * (double) (xyz[i + 1] + xyz[j + 1]);
        }
        return (float) (0.5 * Math.sqrt(nx * nx + ny * ny + nz * nz));
    }
}
