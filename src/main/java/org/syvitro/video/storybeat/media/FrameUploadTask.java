/*
 * Runs on the GL thread from CameraGlRenderer's queue. It refreshes the frame size and vertices
 * when the preview width changes or frameDirty is set. Unless a bitmap is pending, it converts the
 * YUV bytes to RGBA and uploads them as the texture, then it gives the byte array back to the
 * camera.
 */
package org.syvitro.video.storybeat.media;

import android.hardware.Camera;

import jp.co.cyberagent.android.gpuimage.filter.base.GPUImageUtils;

class FrameUploadTask implements Runnable {
	private final CameraGlRenderer renderer;
	private final Camera.Size previewSize;
	private final byte[ ] frameData;
	private final Camera camera;

	FrameUploadTask( CameraGlRenderer renderer, Camera.Size previewSize, byte[ ] frameData, Camera camera ) {
		this.renderer = renderer;
		this.previewSize = previewSize;
		this.frameData = frameData;
		this.camera = camera;
	}

	@Override
	public void run() {
		// Only the width is compared; setting frameDirty forces the refresh regardless of size.
		if( renderer.frameDirty || renderer.frameWidth != previewSize.width ) {
			renderer.frameWidth = previewSize.width;
			renderer.frameHeight = previewSize.height;
			renderer.frameDirty = false;
			CameraGlRenderer.refreshVertices( renderer, 876,'o','g' );
			renderer.frameReady = true;
		}
		if( !renderer.bitmapPending ) {
			GPUImageUtils.YUVtoRBGA( frameData, previewSize.width, previewSize.height, renderer.previewBuffer.array() );
			renderer.textureId = ShaderCompiler.loadTexture( true,renderer.previewBuffer, previewSize, renderer.textureId );
		}
		// The byte array is returned even when the upload is skipped, so the camera keeps its
		// callback buffers.
		camera.addCallbackBuffer( frameData );
	}
}
