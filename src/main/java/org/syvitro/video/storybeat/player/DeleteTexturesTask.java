/*
 * Frees both of the renderer's GL textures. Each one is freed only when its id is not -1, and its
 * id is then reset to -1, so running this again deletes nothing.
 */
package org.syvitro.video.storybeat.player;

import android.opengl.GLES20;
import android.util.Log;

class DeleteTexturesTask implements Runnable {
    final SlideRenderer renderer;

    DeleteTexturesTask(SlideRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (this.renderer.debugLog) {
            Log.i("SlideShow", "---------C_xg_LUZAnijtWjsijwjw_xg_sb deleteImage !!!!");
        }

        if (this.renderer.textureId != -1) {
            // glDeleteTextures takes an array, so the single id is wrapped in a one-element array.
            int[] textures = new int[]{this.renderer.textureId};
            GLES20.glDeleteTextures(1, textures, 0);
            this.renderer.textureId = -1;
        }

        if (this.renderer.secondTextureId != -1) {
            int[] secondTextures = new int[]{this.renderer.secondTextureId};
            GLES20.glDeleteTextures(1, secondTextures, 0);
            this.renderer.secondTextureId = -1;
        }
    }
}
