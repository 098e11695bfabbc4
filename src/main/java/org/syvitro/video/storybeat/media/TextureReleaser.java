/*
 * Runs on the GL thread from the renderer's queue. It deletes the current texture and resets
 * textureId to -1, which stops onDrawFrame from drawing until a new upload.
 */
package org.syvitro.video.storybeat.media;

import android.opengl.GLES20;

class TextureReleaser implements Runnable {

	private final CameraGlRenderer renderer;

	TextureReleaser( CameraGlRenderer renderer ) {
		this.renderer = renderer;
	}

	@Override
	public void run() {
		GLES20.glDeleteTextures( 1, new int[ ] { renderer.textureId }, 0 );
		renderer.textureId = -1;
	}
}
