package com.renrinix.freeflight.util;

import android.graphics.Point;
import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

public class Geometry {

    /**
     * Mean Earth radius in meters.
     */
    private static final float R_EARTH = 6371000;

    /**
     * Calculates distance from point to line segment described by point A and B.
     * @return a negative value if point is "outside" of segment (beyond it bounds), shortest distance from point to a line otherwise.
     */
    public static float distanceToSegment(@NonNull Point point,
                                          @NonNull Point pointA, @NonNull Point pointB,
                                          float radius) {
        return distanceToSegment(point.x, point.y, pointA.x, pointA.y, pointB.x, pointB.y, radius);
    }

    /**
     * Calculates distance from point to line segment described by point A and B.
     * @return Distance to line segment. Returns a negative value if point are beyond the bounds of segment.
     */
    public static float distanceToSegment(float x, float y,
                                          float x1, float y1, float x2, float y2,
                                          float radius) {
        // The vector A to B and the vectors from each end to P. The two dot products tell whether
        // P projects inside the segment.
        PointF vA1B1 = new PointF(x2 - x1, y2 - y1);
        PointF vA1P = new PointF(x - x1, y - y1);
        PointF vB1P = new PointF(x - x2, y - y2);

        double dotA1 = vA1B1.x * vA1P.x + vA1B1.y * vA1P.y;
        // dotB1 uses B to A, so a negative value means P lies past B.
        double dotB1 = -vA1B1.x * vB1P.x + -vA1B1.y * vB1P.y;
        // Get distance from Point to line: D = | (x2-x1)*(y1-y0) - (x1-x0)*(y2-y1) | / sqrt((x2-x1)^2 + (y2-y1)^2)
        double n = vA1B1.x * vA1P.y - vA1B1.y * vA1P.x;
        if (n < 0) {
            n = -n;
        }
        double d = Math.sqrt(Math.pow(vA1B1.x, 2) + Math.pow(vA1B1.y, 2));
        // Outside the segment, or within radius of either end, n becomes -1 and the result is
        // -1/length, always negative. Example: A=(0,0), B=(10,0), P=(5,3), radius 1 gives 30/10 =
        // 3. A zero-length segment gives NaN or -Infinity.
        if (dotA1 < 0 || dotB1 < 0 || pointInsideCircle(x1, y1, x, y, radius)
                || pointInsideCircle(x2, y2, x, y, radius)) {
            n = -1;
        }
        double result = n / d;

        return (float) result;
    }

    /**
     * Find point projection on the segment (vector).
     */
    public static PointF findPointProjectionOnSegment(float x, float y,
                                                      float x1, float y1,
                                                      float x2, float y2) {
        PointF vA_B = new PointF(x2 - x1, y2 - y1);
        PointF vA_P = new PointF(x - x1, y - y1);

        double dotAP = vA_B.x * vA_P.x + vA_B.y * vA_P.y;
        double dotA = Math.pow(vA_B.x, 2) + Math.pow(vA_B.y, 2);

        // q is the position along AB, 0 at A and 1 at B. It is not clamped, so the point can fall
        // beyond either end. A zero-length segment gives NaN.
        float q = (float) (dotAP / dotA);

        return new PointF(x1 + q * vA_B.x, y1 + q * vA_B.y);
    }

    public static boolean pointInsideCircle(Point a, Point B, float r) {
        return pointInsideCircle(a.x, a.y, B.x, B.y, r);
    }

    public static boolean pointInsideCircle(float x1, float y1,
                                            float x2, float y2,
                                            float r) {
        // A point exactly on the circle counts as inside.
        return dist(x1, y1, x2, y2) <= r;
    }

    public static float dist(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float dist(@NonNull Point a, @NonNull Point B) {
        return dist(a.x, a.y, B.x, B.y);
    }

    /**
     * Calculates yaw between two points at spherical coordinates system.
     *
     * @param origin A point from coordinates of which function calculates angle.
     * @param target A point to coordinates of which function calculates angle.
     * @return an angle in degrees between points relative to axis OY at range (0o; 360o].
     */
    public static float computeYaw(@NonNull LatLng origin, @NonNull LatLng target) {
        // Equirectangular approximation: north and east offsets in meters, with east scaled by the
        // cosine of the target latitude.
        double latX = Math.toRadians(target.latitude - origin.latitude) * R_EARTH;

        double longX = R_EARTH * Math.toRadians(target.longitude - origin.longitude) *
                Math.cos(Math.toRadians(target.latitude));

        // atan2(east, north) is the clockwise bearing from north, moved into [0, 2π).
        double yaw = Math.atan2(longX, latX);
        if (yaw < 0.0) {
            yaw += Math.PI * 2;
        }

        // Returns 360 minus the bearing, so the angle runs counterclockwise: due east gives 270,
        // and due north gives 360, not 0.
        return (float) Math.toDegrees(Math.PI * 2 - yaw);
    }

    /**
     * Computes the signed angle between vectors (x1, y1) and (x2, y2).
     *
     * @param x1 the x-component of the first vector.
     * @param y1 the y-component of the first vector.
     * @param x2 the x-component of the second vector.
     * @param y2 the y-component of the second vector.
     * @return angle in degrees, in range [0; 360).
     */
    public static float computeAngle(float x1, float y1, float x2, float y2) {
        // This value is the cross product, not the dot product; its sign picks the direction of
        // the angle.
        float dotProduct = x1 * y2 - x2 * y1;

        float angle;
        // Same-direction, opposite-direction and zero-length vectors all yield 0.
        if (dotProduct != 0f) {
            double v1Length = Math.sqrt(Math.pow(x1, 2) + Math.pow(y1, 2));
            double v2Length = Math.sqrt(Math.pow(x2, 2) + Math.pow(y2, 2));
            float multVectorLengths = (float) (v1Length * v2Length);
            // A counterclockwise turn becomes a negative angle that the +360 later wraps: (1,0) to
            // (0,1) gives -90, then 270.
            double sign = Math.signum(dotProduct) * -1;
            angle = (float) Math.toDegrees(sign * Math.acos((x1 * x2 + y1 * y2) / multVectorLengths));
        } else {
            angle = 0f;
        }

        // NaN, for example from acos of a ratio rounded just past 1, becomes 0.
        return ((Float.isNaN(angle) ? 0f : angle) + 360f) % 360f;
    }
}
