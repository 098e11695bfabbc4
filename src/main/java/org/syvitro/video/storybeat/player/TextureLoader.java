/*
 * Uploads a bitmap as the owning BitmapFilter's texture and stores the new id in
 * owner.bitmapTextureId. With no texture yet (-1), it selects texture unit 3 and loads the bitmap;
 * a null or recycled bitmap leaves the id at -1. With an existing texture, it deletes that texture
 * and loads the new bitmap, but a null or recycled bitmap leaves the old texture in place.
 */
package org.syvitro.video.storybeat.player;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.syvitro.video.storybeat.media.ShaderCompiler;

class TextureLoader implements Runnable {

	final BitmapFilter owner;
	final Bitmap bitmap;

	TextureLoader(BitmapFilter owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@SuppressWarnings("synthetic-access")
	public void run() {
		if (owner.bitmapTextureId == -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			BitmapFilter.sequenceRef = null;
			++BitmapFilter.sequenceCount;
			BitmapFilter.sequenceRef = null;
			if (bitmap == null || bitmap.isRecycled()) {
				return;
			}
			owner.bitmapTextureId = ShaderCompiler.loadTexture(true, bitmap, -1, false);
			BitmapFilter.sequenceRef = null;
			++BitmapFilter.sequenceCount;
			BitmapFilter.sequenceRef = null;
		} else if (bitmap != null && !bitmap.isRecycled()) {
			GLES20.glDeleteTextures(1, new int[] { owner.bitmapTextureId },
					0);
			BitmapFilter.sequenceRef = null;
			++BitmapFilter.sequenceCount;
			BitmapFilter.sequenceRef = null;
			owner.bitmapTextureId = ShaderCompiler.loadTexture(true,bitmap, -1, false);
			BitmapFilter.sequenceRef = null;
			++BitmapFilter.sequenceCount;
			BitmapFilter.sequenceRef = null;
		}

	}

}
