// Replacement for the maker's org.welrano.math library, which cannot be had here: written from
// this plug-in's callers.
package org.welrano.math;

public class IntersectionUtilities {

    /** Positions and distances closer than this count as touching. */
    static final double EPSILON = 1e-5;

    /**
     * Classifies the segments p1p2 and q1q2 and finds their closest points; fills and returns
     * result.
     */
    public static SegmentSegment3DResult segmentSegment3D(Vector3Df p1, Vector3Df p2, Vector3Df q1, Vector3Df q2,
            SegmentSegment3DResult result) {
        double[] d1 = diff(p2, p1), d2 = diff(q2, q1), r = diff(p1, q1);
        double a = dot(d1, d1), e = dot(d2, d2), f = dot(d2, r);
        double s = 0, t = 0;
        // closest points of two segments: s along p1p2, t along q1q2, each clamped to [0,1]
        if (a > EPSILON * EPSILON || e > EPSILON * EPSILON) {
            if (a <= EPSILON * EPSILON) {
                t = clamp(f / e);
            } else {
                double c = dot(d1, r);
                if (e <= EPSILON * EPSILON) {
                    s = clamp(-c / a);
                } else {
                    double b = dot(d1, d2), denom = a * e - b * b;
                    s = denom > 0 ? clamp((b * f - c * e) / denom) : 0;
                    t = (b * s + f) / e;
                    if (t < 0) {
                        t = 0;
                        s = clamp(-c / a);
                    } else if (t > 1) {
                        t = 1;
                        s = clamp((b - c) / a);
                    }
                }
            }
        }
        for (int i = 0; i < 3; i++) {
            result.closest1.c[i] = (float) (p1.c[i] + d1[i] * s);
            result.closest2.c[i] = (float) (q1.c[i] + d2[i] * t);
        }
        result.distance = result.closest1.distance(result.closest2);
        result.tJunctionVec = null;

        boolean p1q1 = near(p1, q1), p1q2 = near(p1, q2), p2q1 = near(p2, q1), p2q2 = near(p2, q2);
        double[] cross = cross(d1, d2);
        if ((p1q1 && p2q2) || (p1q2 && p2q1)) {
            result.type = SegmentSegment3DResult.Type.EQUAL;
        } else if (p1q1 || p1q2 || p2q1 || p2q2) {
            result.type = SegmentSegment3DResult.Type.SHARED_VERTEX;
        } else if (dot(cross, cross) <= 1e-12 * a * e) {
            // parallel: on one line when q1 lies on the line of p1p2, overlapping when they touch
            double[] off = cross(r, d1);
            boolean oneLine = a == 0 || dot(off, off) / a < EPSILON * EPSILON;
            result.type = oneLine && result.isBelowTreshhold() ? SegmentSegment3DResult.Type.COLINEAR
                    : SegmentSegment3DResult.Type.PARALLEL;
        } else if (result.isBelowTreshhold()) {
            Vector3Df x = result.closest1;
            Vector3Df end = near(x, p1) ? p1 : near(x, p2) ? p2 : near(x, q1) ? q1 : near(x, q2) ? q2 : null;
            result.type = end != null ? SegmentSegment3DResult.Type.T_JUNCTION : SegmentSegment3DResult.Type.NOT_PARALLEL;
            result.tJunctionVec = end != null ? new Vector3Df(end) : null;
        } else {
            result.type = SegmentSegment3DResult.Type.NOT_PARALLEL;
        }
        return result;
    }

    private static boolean near(Vector3Df a, Vector3Df b) {
        return a.distance(b) < EPSILON;
    }

    private static double clamp(double v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }

    private static double[] diff(Vector3Df a, Vector3Df b) {
        return new double[] { a.c[0] - b.c[0], a.c[1] - b.c[1], a.c[2] - b.c[2] };
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    private static double[] cross(double[] a, double[] b) {
        return new double[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
    }

    /**
     * The kind of meeting of two segments, their closest distance and closest points.
     */
    public static class SegmentSegment3DResult {
        public enum Type {
            /** one endpoint in common */
            SHARED_VERTEX,
            /** both endpoints in common */
            EQUAL,
            /** on one line and overlapping */
            COLINEAR,
            /** parallel and apart, or on one line without overlap */
            PARALLEL,
            /** an endpoint of one lies inside the other: tJunctionVec */
            T_JUNCTION,
            /** anything else */
            NOT_PARALLEL
        }

        public Type type;
        public float distance;
        public Vector3Df tJunctionVec;
        private final Vector3Df closest1 = new Vector3Df(), closest2 = new Vector3Df();

        public SegmentSegment3DResult() {
        }

        public SegmentSegment3DResult(SegmentSegment3DResult r) {
            type = r.type;
            distance = r.distance;
            tJunctionVec = r.tJunctionVec == null ? null : new Vector3Df(r.tJunctionVec);
            closest1.set(r.closest1);
            closest2.set(r.closest2);
        }

        /**
         * The segments touch: their closest distance is under a small tolerance.
         */
        public boolean isBelowTreshhold() {
            return distance < EPSILON;
        }

        /**
         * Midpoint of the two closest points, in ret or, when ret is null, in a new vector.
         */
        public Vector3Df getMidPoint(Vector3Df ret) {
            if (ret == null) ret = new Vector3Df();
            for (int i = 0; i < 3; i++)
                ret.c[i] = (closest1.c[i] + closest2.c[i]) / 2;
            return ret;
        }
    }
}
