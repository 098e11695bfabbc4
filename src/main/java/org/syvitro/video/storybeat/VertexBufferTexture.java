/*
 * Bitmap filter variant that swaps in a second texture together with its own texture coordinates,
 * deleting the previous texture on request. Passing -1 clears the second texture and sets the
 * transition state to NONE.
 */
package org.syvitro.video.storybeat;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.syvitro.video.storybeat.player.BitmapFilter;
import org.syvitro.video.storybeat.ads.TransitionState;

public class VertexBufferTexture extends BitmapFilter {

    private static boolean toggleFlag = true;
    private static char nameSuffix = 'n';

    public VertexBufferTexture(final String shaderCode) {
        super(shaderCode);
        toggleFlag = (!toggleFlag);
        ++nameSuffix;
        toggleFlag = (!toggleFlag);
    }

    public void updateTextureBuffers(final float dummyFloat, final char dummyChar, final char dummyChar2, final int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer, final boolean deleteOld) {
        // The old texture is deleted only when deleteOld is set and an id other than -1 is
        // recorded.
        if (deleteOld && this.secondTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.secondTextureId}, 0);
        }
        this.secondTextureId = textureId;
        if (textureId == -1) {
            this.setTransitionState(TransitionState.NONE, false, false);
        }
        else {
            // Copy the eight texture coordinates into a native-order direct buffer.
            final float[] array = new float[8];
            // Reads exactly eight floats, so textureBuffer needs at least eight from position 0,
            // and it is rewound afterwards for the caller.
            textureBuffer.position(0);
            textureBuffer.get(array);
            textureBuffer.position(0);
            // 32 bytes hold the eight 4-byte floats. Only the float view is written and flipped,
            // and the stored byte buffer keeps its own position 0 and limit 32.
            final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
            final FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
            floatBuffer.put(array);
            floatBuffer.flip();
            this.textureCoordinates = byteBuffer;
        }
    }
}
