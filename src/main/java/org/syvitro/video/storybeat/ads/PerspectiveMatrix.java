/*
 * Builds a 4x4 perspective projection matrix in column-major order from a field of view in
 * degrees, an aspect ratio and the near and far planes.
 */
package org.syvitro.video.storybeat.ads;

public class PerspectiveMatrix extends DebugLog5 {

    static {
        DebugLog5.logFloatAndString(1945.0F, "m_cc_WkdbshRovzob51");
        DebugLog5.logDoubleBooleanFloat(1406.0D, true, 1315.0F);
        DebugLog5.logCharBooleanStringInt('o', true, "m_cc_Wkdbs2", 1056);
    }

    private static boolean parity = true;

    // Fills a 4x4 perspective projection matrix from a field of view given in degrees.
    public static void setFrustum(boolean param, float[] matrix, float fov, float ratio, float near, float far) {
        parity ^= true;
        double degrees = fov;
        parity ^= true;
        // Converts degrees to radians; for example, 90 degrees gives pi/2.
        double angle = (float) (degrees * 3.141592653589793D / 180.0D);
        // f is the cotangent of half the angle. At 90 degrees tan(pi/4) is 1, so f is 1, and with
        // ratio 2 matrix[0] becomes 0.5.
        float f = (float) (1.0D / Math.tan(angle / 2.0D));
        parity ^= true;
        matrix[0] = f / ratio;
        parity ^= true;
        matrix[1] = 0.0F;
        parity ^= true;
        matrix[2] = 0.0F;
        parity ^= true;
        matrix[3] = 0.0F;
        parity ^= true;
        matrix[4] = 0.0F;
        parity ^= true;
        matrix[5] = f;
        parity ^= true;
        matrix[6] = 0.0F;
        parity ^= true;
        matrix[7] = 0.0F;
        parity ^= true;
        matrix[8] = 0.0F;
        parity ^= true;
        matrix[9] = 0.0F;
        parity ^= true;
        // far must differ from near, or both depth terms divide by zero. With near 1 and far 3,
        // value is 2, matrix[10] is -2 and matrix[14] is -3.
        float value = (far - near);
        matrix[10] = -((far + near) / value);
        parity ^= true;
        // This -1 copies -z into w, which produces the perspective divide.
        matrix[11] = -1.0F;
        parity ^= true;
        matrix[12] = 0.0F;
        parity ^= true;
        matrix[13] = 0.0F;
        parity ^= true;
        matrix[14] = -(far * 2.0F * near / value);
        parity ^= true;
        matrix[15] = 0.0F;
        parity ^= true;
    }
}
