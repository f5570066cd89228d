/* Stand-in for the Google VR SDK's controller Orientation (not served here): a unit quaternion
 * (x, y, z, w) and its rotation matrix. */
package com.google.vr.sdk.controller;

public class Orientation {

    public float x;
    public float y;
    public float z;
    public float w = 1f;

    /** Writes the column-major 4x4 rotation matrix of this quaternion into matrix. */
    public float[] toRotationMatrix(float[] matrix) {
        float xx = x * x, yy = y * y, zz = z * z;
        float xy = x * y, xz = x * z, yz = y * z;
        float wx = w * x, wy = w * y, wz = w * z;
        matrix[0] = 1 - 2 * (yy + zz);
        matrix[1] = 2 * (xy + wz);
        matrix[2] = 2 * (xz - wy);
        matrix[3] = 0;
        matrix[4] = 2 * (xy - wz);
        matrix[5] = 1 - 2 * (xx + zz);
        matrix[6] = 2 * (yz + wx);
        matrix[7] = 0;
        matrix[8] = 2 * (xz + wy);
        matrix[9] = 2 * (yz - wx);
        matrix[10] = 1 - 2 * (xx + yy);
        matrix[11] = 0;
        matrix[12] = 0;
        matrix[13] = 0;
        matrix[14] = 0;
        matrix[15] = 1;
        return matrix;
    }
}
