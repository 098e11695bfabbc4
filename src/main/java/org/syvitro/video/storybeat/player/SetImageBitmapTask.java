/*
 * Uploads a bitmap into the renderer's second texture, replacing any existing one, then records
 * the image size and refreshes coordinates. Null or recycled bitmaps are ignored. A bitmap with an
 * odd width is first copied into an ARGB_8888 bitmap one pixel narrower, and that copy is uploaded
 * and then recycled.
 */
package org.syvitro.video.storybeat.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.util.Log;

import org.syvitro.video.storybeat.media.ShaderCompiler;

class SetImageBitmapTask implements Runnable {

    final SlideRenderer renderer;
    final Bitmap bitmap;
    final boolean recycle;

    SetImageBitmapTask(SlideRenderer renderer, Bitmap bitmap, boolean recycle) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.recycle = recycle;
    }

    @Override
    public void run() {
        if (this.renderer.debugLog) {
            Log.i("SlideShow", "---------C_xg_LUZAnijtWjsijwjw_xg_sb setImageBitmap !!!!");
        }

        if (this.bitmap == null || this.bitmap.isRecycled()) {
            if (this.renderer.debugLog) {
                Log.i("SlideShow", "bitmap is null or is recycled!");
            }
            return;
        }

        Bitmap clean = null;
        // For example, a width of 1081 makes a 1080-wide copy. The source is drawn at 0,0, so its
        // rightmost column is cut off.
        if (this.bitmap.getWidth() % 2 == 1) {
            clean = Bitmap.createBitmap(this.bitmap.getWidth() - 1, this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(clean);
            c.drawARGB(0, 0, 0, 0);
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                c.drawBitmap(this.bitmap, 0f, 0f, null);
            }
        }

        // The previous texture is deleted first so its id does not leak, which means loadTexture
        // is always passed -1.
        if (this.renderer.secondTextureId != -1) {
            int[] textures = new int[]{this.renderer.secondTextureId};
            GLES20.glDeleteTextures(1, textures, 0);
            this.renderer.secondTextureId = -1;
        }

        this.renderer.secondTextureId = ShaderCompiler.loadTexture(true, (clean != null ? clean : this.bitmap), this.renderer.secondTextureId, this.recycle);
        if (clean != null && clean != this.bitmap) {
            clean.recycle();
        }

        // The recorded size comes from the original bitmap, so an odd width such as 1081 is stored
        // even though the texture is 1080 wide.
        this.renderer.imageWidth = this.bitmap.getWidth();
        this.renderer.imageHeight = this.bitmap.getHeight();
        // The task recycles the original itself only when a copy was uploaded. Otherwise the
        // recycle flag goes only to loadTexture.
        if (clean != null && this.recycle && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }

        if (this.renderer.debugLog) {
            Log.i("SlideShow", "set bitmap mImageWidth:" + this.renderer.imageWidth + " mImageHeight:" + this.renderer.imageHeight);
        }

        this.renderer.updateCoords(876, 'o', 'g');
    }
}
