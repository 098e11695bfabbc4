/*
 * GL filter that draws particles. A ParticleProgram shader and a ParticleEmitter are set up on
 * init, and the emitter feeds a ParticleDrawer batch held as a QuadBatch. Each applyParams call
 * emits into the batch when the enabled flag is set and again every few calls, then binds the
 * shader with the MVP matrix and a time value and draws the batch. destroy releases only the
 * shader, so a later init or draw rebuilds it while the existing emitter is kept and reconfigured.
 */
package org.syvitro.video.storybeat;

import android.content.Context;

import java.util.Random;

import org.syvitro.video.storybeat.media.ParticleEmitter;
import org.syvitro.video.storybeat.media.ParticleProgram;
import org.syvitro.video.storybeat.media.QuadBatch;
import org.syvitro.video.storybeat.player.ParticleDrawer;
import org.syvitro.video.storybeat.editor.AbstractGlFilter;

public final class ParticleScene extends AbstractGlFilter {

    private final QuadBatch particleSet;
    private float endSize;
    private final Random random;
    private ParticleProgram renderer;
    private ParticleEmitter emitter;
    private FloatTriple origin;
    private float startSize;
    private int count;
    private float speedScale;

    public ParticleScene(Context context, int count) {
        super(context);
        // onInit replaces these size and speed defaults before the emitter is first built.
        this.speedScale = 20f;
        this.random = new Random();
        this.endSize = 10f;
        this.count = 50;
        this.count = count;
        this.particleSet = new ParticleDrawer(count);
    }
    
    private void updateEmitter(final double dummyValue, final char dummyChar) {
        // The first call builds the emitter from the origin, a direction of (0, -0.5, 0), 90, and
        // the start and end sizes. Later calls reuse it and pass the current origin and start size
        // through its setters.
        if (this.emitter == null) {
            this.emitter = new ParticleEmitter(this.origin, new OffsetVector(0.0f, -0.5f, 0.0f), -1, 90.0f, this.startSize, this.endSize);
        }
        else {
            this.emitter.setCenter(this.origin);
            this.emitter.setSpread(1062, 'n', 90.0f);
            this.emitter.setSpeedJitter(1062, 1081.0f, this.startSize);
        }
        this.emitter.setSizeJitter(1004.0, 1111.0f, 2.0f, 5.0f, 0.0f);
        this.emitter.setColorJitter('e', 870, 0.0f, 0.0f, 0.0f);
        // The final arguments scale with the base class scale: with endSize 20 and a scale of 1.5,
        // 30 is passed here.
        this.emitter.setLifetime(403.0f, 583.0f, true, 'u', 584.0, this.endSize * this.scale);
        this.emitter.setRange('g', 1106.0, this.speedScale * this.scale);
        // Sets the re-emit cadence: with 10, applyParams emits again on every 11th call, or on
        // every 21st when looping.
        this.sampleCount = 10;
        if (this.looping) {
            this.sampleCount *= 2;
        }
    }
    
    @Override
    public void destroy() {
        super.destroy();
        if (this.renderer != null) {
            this.renderer.release();
        }
        this.renderer = null;
    }
    
    @Override
    public void onInit(final char dummyChar, final String s, final float dummyFloat, final String s2, final boolean b) {
        super.onInit('m', "m_013", 475.0f, "m_In1", true);
        if (this.renderer != null) {
            return;
        }
        this.renderer = new ParticleProgram(this.getContext());
        if (this.startNanos == -1L) {
            this.startNanos = System.nanoTime();
        }
        this.origin = new FloatTriple(0.0f, 2.0f, 0.0f);
        this.startSize = 1.0f;
        this.endSize = 20.0f;
        this.speedScale = 15.0f;
        this.updateEmitter(1250.0, 'l');
    }
    
    @Override
    protected void applyParams(final char dummyChar, final int dummyInt, final float timeSeconds) {
        if (this.renderer == null) {
            // A draw before init, or after destroy, runs the full init first, which also builds or
            // reconfigures the emitter.
            this.onInit('m', "m_013", 475.0f, "m_In1", true);
        }
        if (this.enabled) {
            this.enabled = false;
            if (this.emitter == null) {
                this.updateEmitter(1250.0, 'l');
            }
            this.emitter.emit('a', 840, this.particleSet, timeSeconds, 5);
        }
        ++this.textureUnit;
        if (this.textureUnit > this.sampleCount) {
            this.textureUnit = 0;
            this.emitter.emit('a', 840, this.particleSet, timeSeconds, 5);
        }
        float drawTime;
        if (this.textureId >= 0) {
            drawTime = (this.renderMark - this.textureId) / 1000.0f;
        }
        else {
            drawTime = timeSeconds;
        }
        this.renderer.use(true);
        this.renderer.draw(1435.0f, this.mvpMatrix, drawTime);
        this.particleSet.bindAttributes(true, this.renderer);
        this.particleSet.draw();
        this.particleSet.setLocations(true, "m_unBin0", this.renderer);
    }
}
