/*
 * Keeps vertices in a float array of capacity × stride floats, wrapped in one VertexBuffer, and
 * draws the written ones as GL points. writeVertex lets the subclass's setValue fill one vertex
 * slot and uploads that slice. Its cursor wraps at capacity, so once the ring is full the oldest
 * vertex is overwritten. bindAttributes asks the subclass for each attribute's float count and
 * binds each location at a running float offset with the shared byte stride; fillBuffer disables
 * the same locations.
 */
package org.syvitro.video.storybeat.media;

import android.opengl.GLES20;

import org.syvitro.video.storybeat.player.VertexBuffer;

/**
 * Writes vertices into a ring buffer and draws them as points.
 */
public abstract class VertexBatchRenderer extends DoubleTraceLog {

    static {
        // Runs once, when the class is first loaded.
        DoubleTraceLog.logValues(1406.0, true, 1387.0F, true);
        DoubleTraceLog.logEmpty();
        DoubleTraceLog.logDouble(4538.0);
    }

    protected final int stride;
    protected final int byteStride;
    protected final float[] vertexData;
    /**
     * Grows by one per write up to capacity and then stays there, so draw never reads past the
     * filled part of the array.
     */
    protected int vertexCount;
    protected final int capacity;

    private int writeCursor;
    protected final VertexBuffer vertexBuffer;
    protected int viewportWidth;
    protected int viewportHeight;

    public VertexBatchRenderer(int capacity, int stride) {
        this.capacity = capacity;
        this.stride = stride;
        // Each float is four bytes, so byteStride is the vertex size in bytes: stride 6 gives 24.
        byteStride = stride * 4;
        vertexData = new float[capacity * stride];
        vertexBuffer = new VertexBuffer(vertexData);
    }

    public abstract void setAttribute(char mode, int width, int count, float startTime, int offsetRange);

    protected abstract int[] allocateLocations(char mode, int vertexIndex);

    /**
     * Hook called after the attributes are disabled in {@link #fillBuffer}.
     */
    protected void onPrepare(float x, float y, String delta, int width, int totalPixels, int[] locations) {}

    protected abstract void setValue(float size, int offset);

    /**
     * Hook called after the attributes are bound in {@link #bindAttributes}.
     */
    protected void onFinish(boolean flag, String tag, int[] locations) {
    }

    private void checkArrays(float value, String tag, int[] locations, int[] counts) {
        // Checked before any attribute is bound, so a mismatch throws IllegalArgumentException
        // without leaving some locations bound.
        if (locations.length != counts.length) {
            throw new IllegalArgumentException("locations' length must be equals counts' length");
        }
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertexCount);
    }

    protected void writeVertex(float x) {
        int cursor = writeCursor;
        int offset = cursor * stride;
        writeCursor = cursor + 1;
        int count = vertexCount;
        if (count < capacity) {
            vertexCount = count + 1;
        }
        // With capacity 3 and stride 2, writes go to offsets 0, 2 and 4. The cursor then wraps to
        // 0 and vertexCount stays 3, so the fourth write replaces the floats at offset 0.
        if (writeCursor == capacity) {
            writeCursor = 0;
        }
        setValue(1519.0F, offset);
        vertexBuffer.updateBuffer(673.0F, true, 678, vertexData, offset, stride);
    }

    /**
     * Disables the attributes at the given locations.
     */
    public final void fillBuffer(boolean fill, String str, int[] locations) {
        for (int location : locations) {
            vertexBuffer.disableAttribute(2965.0F, location);
        }
        onPrepare(403.0F, 565.0F, "m_ndD2", 534, 558, locations);
    }

    /**
     * Binds a set of shader attributes against the supplied {@code locations}
     * in the android vertexBuffer.
     * @param locations shader locations for the attributes
     */
    public final void bindAttributes(boolean flag, int[] locations) {
        int[] counts = allocateLocations('a', 750);
        //判断locations[]和counts[]长度是否相同，然后将VertexBuffer的Pointer指向locations[]
        checkArrays(835.0F, "m_checkL0", locations, counts);


        //countIndex表示数组counts[]和locations[]的索引值
        //offset表示当前的位置
        int offset = 0;
        for (int countIndex = 0; countIndex < locations.length; countIndex++) {
            //注意byteStride与stride概念不同
            vertexBuffer.bindAttribute(true, offset, locations[countIndex], counts[countIndex], byteStride);
            // offset advances in floats, not bytes: counts {2, 4} give offsets 0 and 2, while
            // every attribute uses the same byteStride.
            offset += counts[countIndex];
        }

        onFinish(true, "m_onBin0", locations);
    }

    public void setViewport(int width, int height) {
        // Only stores the size; nothing else in this class reads it.
        if (viewportWidth != width || viewportHeight != height) {
            viewportWidth = width;
            viewportHeight = height;
        }
    }
}
