/*
 * Runs a chain of filters over one input texture each frame, handing each visible filter's output
 * to the next through offscreen framebuffers and drawing the last visible filter into framebuffer
 * 0. drawFrame walks the list while holding a lock on it, and findLastVisibleIndex picks which
 * filter gets that final pass. Framebuffers are used either one per filter or, in ping-pong mode,
 * alternately between the first two. A registered FrameListener is called just before the final
 * pass.
 */
package org.syvitro.video.storybeat.player;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.List;

import org.syvitro.video.storybeat.GlRenderable;
import org.syvitro.video.storybeat.VertexBufferTexture;
import org.syvitro.video.storybeat.editor.BlendFilter;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.editor.FilterGroup;

public class FilterGroupView extends FilterGroup implements GlRenderable {
	/**
	 * Called once per drawFrame, just before the last visible filter draws; null means no
	 * callback.
	 */
	FrameListener listener = null;
	private static String tag = "m_ahov";

	public interface FrameListener {
		void onFrame();
	}

	public FilterGroupView(List<Filter> filters) {
		super(filters);
		this.tag = null;
	}

	/**
	 * Returns early, drawing nothing, when the group is not initialized, has no framebuffers or
	 * filters, or the list is empty.
	 */
	@Override
	public void drawFrame(int textureId, FloatBuffer gLCubeBuffer, FloatBuffer gLTextureBuffer) {
		beforeDraw(true, 's', 722, 781, 774);
		if (!isInitialized() || frameBuffers == null || frameBufferTextures == null)
			return;

		if (filters == null) {
			return;
		}

		// Starting as true makes the first ping-pong pass write to frameBuffers[0]; each pass
		// flips it, so passes go 0, 1, 0, 1 and each one reads the texture the previous one wrote.
		secondBufferUsed = true;
		synchronized (filters) {
			if (filters == null) {
				return;
			}
			final List<Filter> resultFilters = filters;
			if (resultFilters.size() == 0) {
				return;
			}
			// The loop below stops before the list's final entry and skips lastIdx; that filter is
			// drawn afterwards into framebuffer 0. With three visible filters, lastIdx is 2,
			// indices 0 and 1 go to framebuffers, and 2 goes to the default target.
			int lastIdx = findLastVisibleIndex(2395);
			int previousTexture = textureId;
			// Set only when filter 0 is drawn in the loop; it decides whether the final pass uses
			// the caller's buffers or the group's.
			boolean appliedCubeBuff = false;
			if (debugLog) {
				Log.i("Test","GPUImageView高或宽大于图片时加暗角等会对背景产生影响，估计由于先使用cubeBuffer, textureBuffer造成的");
			}
			for (int i = 0; i < resultFilters.size() - 1; i++) {
				Filter processer = resultFilters.get(i);
				if (i == lastIdx || processer == null || !processer.isVisible(true)) {
					continue;
				}
				// Without ping-pong, each filter index needs its own framebuffer; a list longer
				// than frameBuffers stops the frame midway.
				if (!pingPong && i >= frameBuffers.length) {
					return;
				}
				int fboTextureId;
				// In ping-pong mode the first two framebuffers are used alternately
				if (!pingPong) {
					fboTextureId = frameBuffers[i];
					GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
				} else {
					if (frameBuffers.length > 0) {
						if (secondBufferUsed || frameBuffers.length <= 1) {
							fboTextureId = frameBuffers[0];
							GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
						} else {
							fboTextureId = frameBuffers[1];
							GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[1]);
						}
					} else {
						fboTextureId = 0;
					}
				}
				processer.setOutputSize(true, outputWidth, outputHeight, outputMode);
				GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				// Only the first filter reads the caller's texture with the caller's cube and
				// texture buffers; later filters read the previous framebuffer texture with
				// groupCubeBuffer and groupTextureBuffer.
				if (i == 0) {
					processer.setFramebufferInput(true, false);
					if (processer instanceof VertexBufferTexture) {
						VertexBufferTexture vbt = (VertexBufferTexture) processer;
						vbt.updateTextureBuffers(799.0F, 'f', 'q', textureId, gLCubeBuffer, gLTextureBuffer, true);
					}
					// BlendFilter also receives the id of the framebuffer bound for this pass.
					if (processer instanceof BlendFilter){
						((BlendFilter)processer).drawFrame(fboTextureId, previousTexture, gLCubeBuffer, gLTextureBuffer);
					}else {
						processer.drawFrame(previousTexture, gLCubeBuffer, gLTextureBuffer);
					}

					appliedCubeBuff = true;
				} else {
					processer.setFramebufferInput(true, true);
					if (processer instanceof VertexBufferTexture) {
						VertexBufferTexture vbt = (VertexBufferTexture) processer;
						vbt.updateTextureBuffers(799.0F, 'f', 'q', textureId, gLCubeBuffer, gLTextureBuffer, true);
					}
					if (processer instanceof BlendFilter){
						((BlendFilter)processer).drawFrame(fboTextureId, previousTexture, groupCubeBuffer, groupTextureBuffer);
					}else {
						processer.drawFrame(previousTexture, groupCubeBuffer, groupTextureBuffer);
					}
				}
				// Each updateTextureBuffers call made with textureId and true before drawing is
				// paired with one passing -1 and false afterwards.
				if (processer instanceof VertexBufferTexture) {
					VertexBufferTexture vbt = (VertexBufferTexture) processer;
					int nextTextureId = -1;
					vbt.updateTextureBuffers(799.0F, 'f', 'q', nextTextureId, gLCubeBuffer, gLTextureBuffer,
							false);
				}
				// Unbinds so that the next pass's bind, or the final pass, starts from framebuffer
				// 0.
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
				if (!pingPong) {
					previousTexture = frameBufferTextures[i];
				} else {
					if (frameBuffers.length > 0) {
						if (secondBufferUsed || frameBuffers.length <= 1) {
							secondBufferUsed = false;
							previousTexture = frameBufferTextures[0];
						} else {
							secondBufferUsed = true;
							previousTexture = frameBufferTextures[1];
						}
					}
				}
			}
			// Example: with one visible filter, lastIdx is 0 and the loop draws nothing, so this
			// pass draws textureId with the caller's buffers because appliedCubeBuff is still
			// false.
			if (lastIdx >= 0 && lastIdx < resultFilters.size()) {
				if (listener != null) {
					listener.onFrame();
				}
				Filter lastProcessor = resultFilters.get(lastIdx);
				if (lastProcessor != null) {
					lastProcessor.setOutputSize(true, outputWidth, outputHeight, outputMode);
					// This clear uses whatever clear color was set last; when backgroundColor has
					// at least four entries the buffer is cleared again in that color, otherwise
					// black is only set as the clear color.
					GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
					if (backgroundColor != null && backgroundColor.length >= 4) {
						GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
						GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
					}else {
						GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
					}
					if (!appliedCubeBuff) {
						lastProcessor.setFramebufferInput(true, false);
						if (lastProcessor instanceof VertexBufferTexture) {
							VertexBufferTexture vbt = (VertexBufferTexture) lastProcessor;
							vbt.updateTextureBuffers(799.0F, 'f', 'q', textureId, gLCubeBuffer, gLTextureBuffer, true);
						}
						// Passes 0 as the framebuffer id, since this pass draws to the default
						// framebuffer.
						if (lastProcessor instanceof BlendFilter){
							((BlendFilter)lastProcessor).drawFrame(0, previousTexture, gLCubeBuffer, gLTextureBuffer);
						}else {
							lastProcessor.drawFrame(previousTexture, gLCubeBuffer, gLTextureBuffer);
						}
					} else {
						lastProcessor.setFramebufferInput(true, true);
						if (lastProcessor instanceof VertexBufferTexture) {
							VertexBufferTexture vbt = (VertexBufferTexture) lastProcessor;
							vbt.updateTextureBuffers(799.0F, 'f', 'q', textureId, gLCubeBuffer, gLTextureBuffer, true);
						}
						if (lastProcessor instanceof BlendFilter){
							((BlendFilter)lastProcessor).drawFrame(0, previousTexture, groupCubeBuffer, groupTextureBuffer);
						}else {
							lastProcessor.drawFrame(previousTexture, groupCubeBuffer, groupTextureBuffer);
						}
					}
					if (lastProcessor instanceof VertexBufferTexture) {
						VertexBufferTexture vbt = (VertexBufferTexture) lastProcessor;
						int nextTextureId = -1;
						vbt.updateTextureBuffers(799.0F, 'f', 'q', nextTextureId, gLCubeBuffer, gLTextureBuffer,
								false);
					}
				}
			}
		}

	}
	
	/**
	 * Scans from the end and returns the index of the last non-null visible filter, or -1 for a
	 * null list or when no filter is visible; the time argument is not used. For [visible, hidden,
	 * null] it returns 0.
	 */
	@Override
	protected int findLastVisibleIndex(float time) {
		List<Filter> filters = this.filters;
		if (filters != null) {
			int i = filters.size() - 1;
			for (; i >= 0; i--) {
				Filter filter = this.filters.get(i);
				if (filter != null && filter.isVisible(true)) {
					return i;
				}

			}
		}
		return -1;
	}

}
