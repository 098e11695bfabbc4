/*
 * Chains its filters so each one's output texture is the next one's input. init compiles the
 * group's own program and then every child; onOutputSizeChanged sizes every child and allocates
 * the offscreen framebuffers. With two or more filters, drawFrame draws nothing until
 * onOutputSizeChanged has run. Destroy, background colour, rotation and size calls are passed on
 * to every child. Each walk of the list holds the list's own lock. filterBitmap runs the same
 * chain on the CPU.
 */
package org.syvitro.video.storybeat.editor;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.ads.TransitionState;
import org.syvitro.video.storybeat.media.CameraGlRenderer;
import org.syvitro.video.storybeat.media.UvCoords;

/**
 * Draws its filters as a chain: each one but the last draws into a framebuffer whose texture is
 * the next one's input, and the last draws to the current target. With pingPong, two framebuffers
 * are used in turn instead of one per step.
 */
public class FilterGroup extends Filter {
    /**
     * getFilters returns this same list object, not a copy.
     */
    protected List<Filter> filters;
    /**
     * Parallel with frameBufferTextures: frameBufferTextures[k] is the colour attachment of
     * frameBuffers[k]. Both are null until onOutputSizeChanged and again after destroy.
     */
    protected int[] frameBuffers;
    protected int[] frameBufferTextures;
    protected boolean pingPong;
    /**
     * True selects slot 0 for the next pingPong step and false selects slot 1. drawFrame sets it
     * to true at the start of each frame and flips it after every step.
     */
    protected boolean secondBufferUsed;
    /**
     * Quad and texture coordinates for every step after the first, which samples a framebuffer
     * texture; the first step uses the caller's buffers.
     */
    protected final FloatBuffer groupCubeBuffer;
    protected final FloatBuffer groupTextureBuffer;

    public FilterGroup() {
        this(null);
    }

    /**
     * A null list becomes an empty ArrayList. A given list is kept as it is, not copied, so later
     * changes to it show up in the group.
     */
    public FilterGroup(List<Filter> filters) {
        this.filters = filters != null ? filters : new ArrayList<Filter>();
        groupCubeBuffer = ByteBuffer.allocateDirect(CameraGlRenderer.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Each buffer holds 4 bytes per float in native order, direct, as glVertexAttribPointer
        // requires; position(0) rewinds it after the put.
        groupCubeBuffer.put(CameraGlRenderer.VERTEX_COORDS).position(0);
        float[] flipped = UvCoords.getUvCoords(TransitionState.NONE, false, true);
        groupTextureBuffer = ByteBuffer.allocateDirect(flipped.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        groupTextureBuffer.put(flipped).position(0);
    }

    /** With pingPong the chain draws through two framebuffers in turn. */
    public void setup(float f, int i, int j, boolean pingPong) {
        this.pingPong = pingPong;
    }

    /**
     * Null is ignored. This only appends, so the new filter is neither initialized nor given a
     * framebuffer here.
     */
    public void addFilter(Filter filter) {
        if (filter == null) {
            return;
        }
        synchronized (filters) {
            filters.add(filter);
        }
    }

    public boolean containsFilter(boolean b, String s, Filter filter) {
        synchronized (filters) {
            return filters.contains(filter);
        }
    }

    public void removeFilter(char c, int i, Filter filter) {
        synchronized (filters) {
            filters.remove(filter);
        }
    }

    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    public void onInit(char c, String s, float f, String s2, boolean b) {
        super.onInit(c, s, f, s2, b);
        synchronized (filters) {
            for (Filter filter : filters) {
                filter.init();
            }
        }
    }

    @Override
    public void onDestroy() {
        destroyFramebuffers();
        synchronized (filters) {
            for (Filter filter : filters) {
                filter.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void setBackgroundColor(boolean b, float red, float green, float blue, float alpha) {
        super.setBackgroundColor(b, red, green, blue, alpha);
        synchronized (filters) {
            for (Filter filter : filters) {
                filter.setBackgroundColor(b, red, green, blue, alpha);
            }
        }
    }

    @Override
    public void setRotation(boolean b, TransitionState rotation, boolean flipHorizontal, boolean flipVertical) {
        synchronized (filters) {
            for (Filter filter : filters) {
                filter.setRotation(b, rotation, flipHorizontal, flipVertical);
            }
        }
    }

    @Override
    public void onOutputSizeChanged(String s, char c, int i, int width, int height) {
        super.onOutputSizeChanged(s, c, i, width, height);
        // The old buffers are freed first because their size no longer matches.
        destroyFramebuffers();
        synchronized (filters) {
            for (Filter filter : filters) {
                filter.onOutputSizeChanged(s, c, i, width, height);
            }
            // Without pingPong, every step but the last needs its own buffer, so 4 filters give 3.
            // With pingPong, at most 2 buffers are used in turn, so 4 filters give 2. An empty
            // group gives -1 or 0, and nothing is allocated.
            int count = pingPong ? Math.min(2, filters.size()) : filters.size() - 1;
            if (count <= 0) {
                return;
            }
            frameBuffers = new int[count];
            frameBufferTextures = new int[count];
            // Each texture is allocated with no pixels at the output size, with linear filtering
            // and edge clamping, and attached as its framebuffer's colour target. Both bindings
            // are then reset to 0.
            for (int k = 0; k < count; k++) {
                GLES20.glGenFramebuffers(1, frameBuffers, k);
                GLES20.glGenTextures(1, frameBufferTextures, k);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[k]);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[k]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, frameBufferTextures[k], 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }
    }

    /**
     * The arrays are nulled after deleting, so a second call does nothing and drawFrame sees no
     * buffers.
     */
    private void destroyFramebuffers() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    @Override
    public void drawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Only the group's own queued tasks run here; the group's program is never used, and each
        // child runs its own queue.
        runPendingOnDrawTasks(true, 's', 722.0, 781.0f, 774);
        if (!isInitialized() || filters.isEmpty()) {
            return;
        }
        synchronized (filters) {
            int last = findLastVisibleIndex(0f);
            int previousTexture = textureId;
            secondBufferUsed = true;
            // With three filters and pingPong: step 0 writes slot 0, step 1 reads slot 0's texture
            // and writes slot 1, and filter 2 reads slot 1's texture. Without pingPong, step i
            // writes slot i.
            for (int i = 0; i < last; i++) {
                int slot = pingPong ? (secondBufferUsed ? 0 : 1) : i;
                // The method returns with the final filter undrawn if the buffers are missing or
                // too few.
                if (frameBuffers == null || slot >= frameBuffers.length) {
                    return;
                }
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[slot]);
                // The buffer is cleared to backgroundColor first, so any area the filter leaves
                // uncovered shows that colour and not an older frame.
                GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                filters.get(i).drawFrame(previousTexture, i == 0 ? cubeBuffer : groupCubeBuffer,
                        i == 0 ? textureBuffer : groupTextureBuffer);
                // Framebuffer 0 is rebound, so the final filter draws to it when at least one step
                // ran.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                previousTexture = frameBufferTextures[slot];
                secondBufferUsed = slot != 0;
            }
            if (last >= 0) {
                filters.get(last).drawFrame(previousTexture, last == 0 ? cubeBuffer : groupCubeBuffer,
                        last == 0 ? textureBuffer : groupTextureBuffer);
            }
        }
    }

    /** Index of the filter that draws to the target: the last one, or -1 for an empty group. */
    protected int findLastVisibleIndex(float f) {
        return filters.size() - 1;
    }

    /** The chain on the CPU: each filter's output is the next one's input. */
    @Override
    public Bitmap filterBitmap(Bitmap source) {
        // An empty list returns source itself. An intermediate bitmap is recycled once the next
        // filter returns a different one. For example, A turns source into b1 and B turns b1 into
        // b2, so b1 is recycled and b2 returned. The caller's source and any bitmap passed
        // straight through are never recycled.
        Bitmap result = source;
        synchronized (filters) {
            for (Filter filter : filters) {
                Bitmap next = filter.filterBitmap(result);
                if (result != source && next != result) {
                    result.recycle();
                }
                result = next;
            }
        }
        return result;
    }
}
