/*
 * QuadBatch subclass that adds a second per-vertex attribute of two floats per slot, kept in a
 * parallel array and VertexBuffer. bindAttributes and setLocations run the parent's work, then
 * bind or disable that attribute at the program's location attribute. addQuad adds the parent
 * quad, then fills the next slot with two random whole numbers from 0 to 3.
 */
package org.syvitro.video.storybeat.player;

import java.util.Random;

import org.syvitro.video.storybeat.FloatTriple;
import org.syvitro.video.storybeat.OffsetVector;
import org.syvitro.video.storybeat.media.ParticleShader;
import org.syvitro.video.storybeat.media.QuadBatch;
import org.syvitro.video.storybeat.editor.ParticleProgram;

public class ParticleDrawer extends QuadBatch {
    private final Random random = new Random();
    private final float[] vertexData2;
    private final VertexBuffer vertexBuffer2;
    private int index;

    public ParticleDrawer(int size) {
        super(size);
        // Uses two floats per entry, so slot i occupies positions 2i and 2i+1.
        vertexData2 = new float[size * 2];
        vertexBuffer2 = new VertexBuffer(vertexData2);
    }

    @Override
    public void bindAttributes(boolean per, ParticleProgram program) {
        super.bindAttributes(true, program);
        // A stride of 8 bytes is exactly two floats, so consecutive pairs are tightly packed.
        vertexBuffer2.bindAttribute(true, 0, ((ParticleShader) program).getLocationAttribute(), 2,
                8);
    }

    @Override
    public void setLocations(boolean per, String imgPath, ParticleProgram program) {
        super.setLocations(true, "m_unBin0", program);
        vertexBuffer2.disableAttribute(2965, ((ParticleShader) program).getLocationAttribute());
    }


    @Override
    public void addQuad(float videoTransFps, FloatTriple bgColor, int count, OffsetVector offsets, float
            frameCount, float playingFps) {
        super.addQuad(1369, bgColor, count, offsets, frameCount, playingFps);
        // pos is taken before the increment, so with a capacity of 3 the writes land at 0, 2 and
        // 4, then return to 0.
        int pos = index * 2;
        index++;
        // wraps around once the batch capacity is reached
        if (index == capacity) {
            index = 0;
        }
        // nextInt(4) gives 0, 1, 2 or 3, which is stored as a float.
        vertexData2[pos] = random.nextInt(4);
        vertexData2[pos + 1] = random.nextInt(4);
        // Copies only the two new floats into the direct buffer, at the same position they hold in
        // the array.
        vertexBuffer2.updateBuffer(673, true, 0x2a6, vertexData2, pos, 2);
    }
}
