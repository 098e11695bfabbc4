/*
 * Deletes only the renderer's second texture and leaves textureId untouched.
 */
package org.syvitro.video.storybeat.player;

import android.opengl.GLES20;
import android.util.Log;

class ReleaseSecondTextureTask implements Runnable {
    final SlideRenderer renderer;

    ReleaseSecondTextureTask(SlideRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (this.renderer.debugLog) {
            Log.i("SlideShow", "---------C_xg_LUZAnijtWjsijwjw_xg_sb deleteImage2 !!!!");
        }

        // An id of -1 means there is no second texture, so there is nothing to delete.
        if (this.renderer.secondTextureId == -1) {
            return;
        }

        GLES20.glDeleteTextures(1, new int[]{this.renderer.secondTextureId}, 0);
        // Resetting the id to -1 makes later tasks treat the texture as gone.
        this.renderer.secondTextureId = -1;
    }
}
