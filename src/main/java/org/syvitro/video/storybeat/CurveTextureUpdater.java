/*
 * Builds a 256-entry RGBA lookup table from the owning AssetFilter's red, green, blue and
 * composite curve offsets and uploads it to that filter's curve texture. run must execute on the
 * thread that holds the GL context.
 */
package org.syvitro.video.storybeat;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

class CurveTextureUpdater implements Runnable {

    final AssetFilter owner;

    CurveTextureUpdater(final AssetFilter owner) {
        this.owner = owner;
    }

    // Uploads the per-channel curves as a 256x1 RGBA lookup texture on texture unit 3.
    @Override
    public void run() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.owner.curveTexture[0]);
        // If any curve has fewer than 256 entries, the texture stays bound but is not re-uploaded.
        if (this.owner.redCurve.size() >= 256 && this.owner.greenCurve.size() >= 256 && this.owner.blueCurve.size() >= 256 && this.owner.compositeCurve.size() >= 256) {
            final byte[] array = new byte[1024];
            for (int i = 0; i < 256; ++i) {
                final int n = i * 4;
                // Each channel is the identity value plus its own offset plus the composite
                // offset, clamped to 0..255: at i=250 with offsets 10 and 5, the result 265
                // becomes 255.
                array[n] = (byte)((int)Math.min(Math.max(i + this.owner.redCurve.get(i) + this.owner.compositeCurve.get(i), 0.0f), 255.0f) & 0xFF);
                array[n + 1] = (byte)((int)Math.min(Math.max(i + this.owner.greenCurve.get(i) + this.owner.compositeCurve.get(i), 0.0f), 255.0f) & 0xFF);
                array[n + 2] = (byte)((int)Math.min(Math.max(i + this.owner.blueCurve.get(i) + this.owner.compositeCurve.get(i), 0.0f), 255.0f) & 0xFF);
                // -1 is byte 0xFF, so alpha is fully opaque.
                array[n + 3] = -1;
            }
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(array));
        }
    }
}
