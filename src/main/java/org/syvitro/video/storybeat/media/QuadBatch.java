/*
 * Holds particle vertices in a fixed-size ring of 11 floats each and draws them as GL points.
 * addQuad writes one vertex into the next slot, wrapping to slot 0 once capacity is reached, and
 * uploads only that slot's floats to the VertexBuffer. bindAttributes points the ParticleProgram's
 * five attributes at the buffer before draw, and setLocations disables the same five locations.
 */
package org.syvitro.video.storybeat.media;

import android.graphics.Color;
import android.opengl.GLES20;

import org.syvitro.video.storybeat.FloatTriple;
import org.syvitro.video.storybeat.OffsetVector;
import org.syvitro.video.storybeat.editor.ParticleProgram;
import org.syvitro.video.storybeat.player.VertexBuffer;

public class QuadBatch extends UnusedLogFour {

    private final VertexBuffer vertexBuffer;
    private final float[] vertexData;
    /**
     * Number of vertices drawn; it grows with each add until it reaches capacity and then stays
     * there.
     */
    private int vertexCount;
    /**
     * Slot that the next addQuad writes, always within 0..capacity-1.
     */
    private int writeIndex;
    /**
     * Number of vertex slots; the float array holds capacity*11 values.
     */
    protected final int capacity;

    private static char instanceCounter;

    static {
        UnusedLogFour.logStringCharBoolean("m_Hqfxx_execon0", 'n', true);
        UnusedLogFour.logDoubleIntCharBoolean(1196.0, 1200, 'b', true);
        UnusedLogFour.logEmpty();
        instanceCounter = 'o';
    }

    public QuadBatch(int capacity) {
        instanceCounter++;
        this.vertexData = new float[capacity * 11];
        instanceCounter++;
        this.vertexBuffer = new VertexBuffer(this.vertexData);
        instanceCounter++;
        this.capacity = capacity;
        instanceCounter++;
    }

    // each vertex: position (3), color (3), direction (3), start time, point size
    public void addQuad(float factor, FloatTriple position, int color, OffsetVector direction, float startTime, float pointSize) {
        instanceCounter++;
        // The slot's offset is taken before writeIndex advances. With capacity 3, the fourth add
        // writes slot 0 again and overwrites the oldest vertex, while vertexCount stays at 3.
        int offset = this.writeIndex * 11;
        int start = offset;
        instanceCounter++;
        instanceCounter++;
        ++this.writeIndex;
        instanceCounter++;
        if(this.vertexCount < this.capacity) {
            ++this.vertexCount;
            instanceCounter++;
        }

        if(this.writeIndex == this.capacity) {
            this.writeIndex = 0;
            instanceCounter++;
        }

        this.vertexData[offset++] = position.x;
        instanceCounter++;
        this.vertexData[offset++] = position.y;
        instanceCounter++;
        this.vertexData[offset++] = position.z;
        instanceCounter++;
        // Color channels are scaled from 0..255 to 0..1.
        this.vertexData[offset++] = (float)Color.red(color) / 255.0F;
        instanceCounter++;
        this.vertexData[offset++] = (float)Color.green(color) / 255.0F;
        instanceCounter++;
        this.vertexData[offset++] = (float)Color.blue(color) / 255.0F;
        instanceCounter++;
        this.vertexData[offset++] = direction.x;
        instanceCounter++;
        this.vertexData[offset++] = direction.y;
        instanceCounter++;
        this.vertexData[offset++] = direction.z;
        instanceCounter++;
        this.vertexData[offset++] = startTime;
        instanceCounter++;
        this.vertexData[offset] = pointSize;
        instanceCounter++;
        // Uploads only the 11 floats of the slot just written, starting at its offset.
        this.vertexBuffer.updateBuffer(673.0F, true, 678, this.vertexData, start, 11);
        instanceCounter++;
    }

    /**
     * Draws vertexCount vertices from vertex 0, so before the ring first fills only written slots
     * are drawn, and after that every slot is drawn.
     */
    public void draw() {
        instanceCounter++;
        // Each vertex draws one point.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, this.vertexCount);
        instanceCounter++;
    }

    public void setLocations(boolean enabled, String tag, ParticleProgram program) {
        if(this.vertexBuffer != null) {
            // Disables the same five program locations that bindAttributes binds.
            this.vertexBuffer.disableAttribute(2965.0F, program.getPositionLocation(1729.0F, 1722));
            this.vertexBuffer.disableAttribute(2965.0F, program.getColorLocation("m_buteLocation01", 'm'));
            this.vertexBuffer.disableAttribute(2965.0F, program.getDirectionLocation(3901.0F));
            this.vertexBuffer.disableAttribute(2965.0F, program.getStartTimeLocation('n', 2216.0D));
            this.vertexBuffer.disableAttribute(2965.0F, program.getPointSizeLocation(1777.0F, 1802.0D));
        }

    }

    public void bindAttributes(boolean enabled, ParticleProgram program) {
        instanceCounter++;
        instanceCounter++;
        // Offsets 0, 3, 6, 9 and 10 follow the float layout written in addQuad, and 44 is the
        // stride in bytes: 11 floats of 4 bytes each.
        this.vertexBuffer.bindAttribute(true, 0, program.getPositionLocation(1729.0F, 1722), 3, 44);
        instanceCounter++;
        instanceCounter++;
        this.vertexBuffer.bindAttribute(true, 3, program.getColorLocation("m_buteLocation01", 'm'), 3, 44);
        instanceCounter++;
        instanceCounter++;
        this.vertexBuffer.bindAttribute(true, 6, program.getDirectionLocation(3901.0F), 3, 44);
        instanceCounter++;
        instanceCounter++;
        this.vertexBuffer.bindAttribute(true, 9, program.getStartTimeLocation('n', 2216.0D), 1, 44);
        instanceCounter++;
        instanceCounter++;
        this.vertexBuffer.bindAttribute(true, 10, program.getPointSizeLocation(1777.0F, 1802.0D), 1, 44);
        instanceCounter++;
    }
}
