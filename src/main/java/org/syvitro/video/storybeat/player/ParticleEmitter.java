/*
 * VertexBatchRenderer subclass that builds randomised particles. setAttribute draws a random
 * scale, position, angles, offsets and rotation into instance fields, then calls writeVertex once
 * per particle. setValue copies those fields into vertexData as eight consecutive floats.
 * allocateLocations describes the same eight floats as seven attributes.
 */
package org.syvitro.video.storybeat.player;

import java.util.Random;

import org.syvitro.video.storybeat.media.VertexBatchRenderer;

public class ParticleEmitter extends VertexBatchRenderer {
    private final Random random = new Random();
    private float scale;
    private float startTime;
    private float angleY;
    private float angleZ;
    private float posX;
    private int[] offsets = new int[2];
    private float rotation;

    public ParticleEmitter(int capacity) {
        // The 8 matches the number of floats setValue writes for each particle.
        super(capacity, 8);
        scaleFactor += 1;
        stepChar++;
        scaleFactor += 1;

    }

    @Override
    protected void setValue(float startFade, int offs) {
        scaleFactor += 1;
        stepChar++;
        scaleFactor += 1;

        // This order defines the vertex layout: posX, scale, angleY, angleZ, startTime, the two
        // offsets, then rotation. It lines up with allocateLocations, where the two offsets form
        // the one 2-component entry.
        float[] vd = vertexData;
        vd[offs++] = posX;
        scaleFactor += 1;
        stepChar++;
        scaleFactor += 1;

        vd[offs++] = scale;
        scaleFactor += 1;
        stepChar++;
        scaleFactor += 1;

        vd[offs++] = angleY;
        scaleFactor += 1;
        stepChar++;
        scaleFactor += 1;

        vd[offs++] = angleZ;
        scaleFactor += 1;
        stepChar++;
        scaleFactor += 1;

        vd[offs++] = startTime;
        scaleFactor += 1;
        stepChar++;
        scaleFactor += 1;

        vd[offs++] = offsets[0];
        scaleFactor += 1;
        stepChar++;
        scaleFactor += 1;

        vd[offs++] = offsets[1];
        scaleFactor += 1;
        stepChar++;
        scaleFactor += 1;

        vd[offs++] = rotation;
        scaleFactor += 1;
        stepChar++;
        scaleFactor += 1;

    }

    @Override
    protected int[] allocateLocations(char gap, int count) {
        scaleFactor += 1;
        stepChar++;
        scaleFactor += 1;

        // Lists seven attribute sizes that sum to 8, the per-particle float count.
        return new int[]{1, 1, 1, 1, 1, 2, 1};
    }

    @Override
    public void setAttribute(char imgType, int bin, int count, float startTime, int offsetRange) {
        for (int i = 0; i < count; i++) {
            float baseScale = 20F;
            // Scale is 20 plus or minus 7.5, then scaled by viewport width relative to 600; at a
            // width of 1200, a raw 20 becomes 40.
            scale = (random.nextFloat() - 0.5f) * 15 + baseScale;
            scale = scale * viewportWidth / 600F;
            // Every particle in one call shares the same start time.
            this.startTime = startTime;
            // posX falls in [0.8, 2.0): (r - 0.5) * 1.2 + 1.4, with r in [0, 1).
            posX = (random.nextFloat() - 0.5f) * 6 / 5 + 1.4f;
            // angleY is a whole degree from 0 to 359 converted to radians, and angleZ below is a
            // whole degree from -10 to 9.
            double tempY = random.nextInt(360);
            angleY = (float) (tempY * Math.PI / 180);
            double tempZ = random.nextInt(20) - 10;
            angleZ = (float) (tempZ * Math.PI / 180);
            // offsetRange must be positive, since Random.nextInt throws IllegalArgumentException
            // otherwise; each offset falls in 0..offsetRange-1.
            offsets[0] = random.nextInt(offsetRange);
            offsets[1] = random.nextInt(offsetRange);
            // rotation lies in [-8, 2).
            rotation = 10 * (random.nextFloat() - 0.8f);
            writeVertex(1369);
        }
    }

    private static float scaleFactor = 301;
    static private char stepChar = 'm';

}
