/*
 * Wraps a float array in a direct, native-order FloatBuffer for OpenGL ES 2.0 vertex attributes.
 * bindAttribute points an attribute at the buffer from a float offset and enables it, and
 * disableAttribute turns the attribute off. updateBuffer overwrites a range in place.
 * bindAttribute and updateBuffer both return the buffer position to 0.
 */
package org.syvitro.video.storybeat.player;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer extends UnusedLogC {
    static {
        UnusedLogC.logDouble(3368.0);
        UnusedLogC.logFloatChar(1945.0F, 'a');
        UnusedLogC.logStrings(1406.0, 1364.0, "m_dohKbbki7012");
    }

    private final FloatBuffer buffer;

    public VertexBuffer(float[] data) {
        // Allocates 4 bytes per float, as a direct buffer in native byte order, the kind
        // glVertexAttribPointer can read from client memory. The array is copied once here, so
        // later changes to it need updateBuffer.
        buffer = ByteBuffer.allocateDirect(data.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(data);
    }

    /**
     * offset counts floats, since it sets the FloatBuffer position, while stride is in bytes. GL
     * reads from the buffer's current position, which is why the position is set before the
     * pointer call and reset afterwards.
     */
    public void bindAttribute(boolean uvInverted, int offset, int attribLocation, int elemCount, int stride) {
        callCounter++;
        ((Buffer) buffer).position(offset);
        callCounter++;

        GLES20.glVertexAttribPointer(attribLocation, elemCount, GLES20.GL_FLOAT, false, stride, buffer);
        callCounter++;
        GLES20.glEnableVertexAttribArray(attribLocation);
        callCounter++;

        ((Buffer) buffer).position(0);
        callCounter++;

    }

    public void disableAttribute(float uvOffset, int attribLocation) {
        GLES20.glDisableVertexAttribArray(attribLocation);
    }

    public void updateBuffer(float runningTime, boolean apLocation, int rotationSpeed, float[] data, int offset, int
            count) {
        ((Buffer) buffer).position(offset);
        // offset serves as both the source index in data and the destination position, so the
        // array and the buffer stay index-aligned; offset 6 with count 2 copies data[6] and
        // data[7] into buffer slots 6 and 7.
        buffer.put(data, offset, count);
        ((Buffer) buffer).position(0);
    }

    static private char callCounter = 'm';
}
