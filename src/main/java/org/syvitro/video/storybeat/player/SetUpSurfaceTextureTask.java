/*
 * Replaces the renderer's main texture with a new one from createTexture and wraps it in a
 * SurfaceTexture. Frame callbacks go to the renderer, and frameListener, if set, receives the new
 * SurfaceTexture.
 */
package org.syvitro.video.storybeat.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;

class SetUpSurfaceTextureTask implements Runnable {
    final SlideRenderer renderer;

    SetUpSurfaceTextureTask(SlideRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (this.renderer.debugLog) {
            Log.i("SlideShow", "---------C_xg_LUZAnijtWjsijwjw_xg_sb setUpSurfaceTexture !!!!");
        }

        // The old id is deleted but not reset here, because textureId is overwritten by
        // createTexture below.
        if (this.renderer.textureId != -1) {
            int[] textures = new int[]{this.renderer.textureId};
            GLES20.glDeleteTextures(1, textures, 0);
        }

        this.renderer.skipNextFrame = true;

        /**
         * Create the texture id and renderer.surfaceTexture, set up listeners for it.
         * */

        this.renderer.textureId = this.renderer.createTexture(1010.0, 'h');
        this.renderer.surfaceTexture = new SurfaceTexture(this.renderer.textureId);
        // The renderer itself is registered as the frame-available listener for the new surface.
        this.renderer.surfaceTexture.setOnFrameAvailableListener(this.renderer);
        // frameListener is optional and is told only when it is set.
        if (this.renderer.frameListener != null) {
            this.renderer.frameListener.onFrame(this.renderer.surfaceTexture);
        }
    }
}
