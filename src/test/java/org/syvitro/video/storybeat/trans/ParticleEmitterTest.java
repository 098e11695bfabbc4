package org.syvitro.video.storybeat.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.syvitro.video.storybeat.FloatTriple;
import org.syvitro.video.storybeat.OffsetVector;
import org.syvitro.video.storybeat.media.ParticleEmitter;
import org.syvitro.video.storybeat.media.QuadBatch;

import java.util.ArrayList;
import java.util.List;

/** The particle emitter's rules: where particles start, how they move, how long they live. */
@RunWith(RobolectricTestRunner.class)
public class ParticleEmitterTest {

    /** The batch the emitter writes into, keeping each particle as it is added. */
    static class Batch extends QuadBatch {
        final List<float[]> particles = new ArrayList<>();

        Batch(int capacity) {
            super(capacity);
        }

        @Override
        public void addQuad(float factor, FloatTriple position, int color, OffsetVector direction, float startTime, float pointSize) {
            super.addQuad(factor, position, color, direction, startTime, pointSize);
            particles.add(new float[]{position.x, position.y, position.z, direction.x, direction.y, direction.z, startTime, pointSize, color});
        }
    }

    /** Where the vertex shader draws a particle at a time: start + direction * age. */
    private static float[] positionAt(float[] p, float time) {
        float age = time - p[6];
        return new float[]{p[0] + p[3] * age, p[1] + p[4] * age, p[2] + p[5] * age};
    }

    @Test
    public void particlesStartAtTheCentreAndMoveAlongTheJitteredVelocity() {
        FloatTriple centre = new FloatTriple(0f, 2f, 0f);
        ParticleEmitter emitter = new ParticleEmitter(centre, new OffsetVector(0f, -0.5f, 0f), Color.rgb(200, 100, 50), 0f, 1.5f, 5f);
        emitter.setSizeJitter(1004, 1111f, 0f, 0f, 0f);
        emitter.setColorJitter('e', 870, 0f, 0f, 0f);
        emitter.setRange('g', 1106, 0f);
        Batch batch = new Batch(50);
        emitter.emit('a', 840, batch, 3.0f, 5);

        assertEquals(5, batch.particles.size());
        for (float[] p : batch.particles) {
            assertEquals(0f, p[0], 1e-6);
            assertEquals(2f, p[1], 1e-6);
            // a spread of 0 keeps the base direction; the speed factor lies in [1, 2.5)
            assertEquals(0f, p[3], 1e-6);
            assertTrue(p[4] <= -0.5f && p[4] > -1.25f);
            // emitted 0.02 s before the emit time, living at least 10 (lifetime 5 is floored)
            assertEquals(2.98f, p[6], 1e-6);
            assertEquals(10f, p[7], 1e-6);
            assertEquals(Color.rgb(200, 100, 50), (int) p[8]);
            // frame by frame the particle falls further from where it started
            float[] a = positionAt(p, 3.5f);
            float[] b = positionAt(p, 4.0f);
            assertTrue(a[1] < 2f && b[1] < a[1]);
        }
    }

    @Test
    public void spreadTurnsDirectionsAndJitterSpreadsStartPositions() {
        ParticleEmitter emitter = new ParticleEmitter(new FloatTriple(1f, 1f, 0f), new OffsetVector(0.6f, 0f, 0f), -1, 60f, 0f, 20f);
        emitter.setSizeJitter(1004, 1111f, 0f, 2f, 0f);
        Batch batch = new Batch(100);
        emitter.emit('a', 840, batch, 0f, 100);

        boolean turned = false;
        boolean spreadY = false;
        for (float[] p : batch.particles) {
            // the turn keeps the speed (no speed jitter) and stays within 30 degrees per axis
            float speed = (float) Math.sqrt(p[3] * p[3] + p[4] * p[4] + p[5] * p[5]);
            assertEquals(0.6f, speed, 1e-4);
            assertTrue(p[3] > 0f);
            turned |= Math.abs(p[4]) > 1e-3;
            // start positions lie within +/-1 of the centre on y only
            assertEquals(1f, p[0], 1e-6);
            assertTrue(Math.abs(p[1] - 1f) <= 1f);
            spreadY |= Math.abs(p[1] - 1f) > 1e-3;
        }
        assertTrue(turned);
        assertTrue(spreadY);
    }

    @Test
    public void aFullBatchOverwritesItsOldestParticles() {
        ParticleEmitter emitter = new ParticleEmitter(new FloatTriple(0f, 0f, 0f), new OffsetVector(0f, 1f, 0f), -1, 0f, 0f, 20f);
        Batch batch = new Batch(3);
        emitter.emit('a', 840, batch, 1f, 2);
        emitter.emit('a', 840, batch, 2f, 2);
        assertEquals(4, batch.particles.size());
        // the fourth particle went into slot 0; the batch still draws three
        assertEquals(3, drawCount(batch));
    }

    private static int drawCount(QuadBatch batch) {
        try {
            java.lang.reflect.Field count = QuadBatch.class.getDeclaredField("vertexCount");
            count.setAccessible(true);
            return count.getInt(batch);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
