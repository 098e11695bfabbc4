/*
 * Draws a particle effect as a GL filter. An OrbitParticleProgram shader is created on init, or
 * lazily on the first draw, and a ParticleEmitter held as a VertexBatchRenderer supplies the
 * vertex data. Each applyParams call refreshes the batch when the enabled flag is set and again at
 * a fixed call cadence. It then binds the shader, passes it the MVP matrix and a time value, and
 * draws the batch. Output size changes reach the batch as its viewport, and destroy releases the
 * shader so that a later init rebuilds it.
 */
package org.syvitro.video.storybeat;

import android.content.Context;

import org.syvitro.video.storybeat.media.OrbitParticleProgram;
import org.syvitro.video.storybeat.media.VertexBatchRenderer;
import org.syvitro.video.storybeat.player.ParticleEmitter;
import org.syvitro.video.storybeat.editor.AbstractGlFilter;

public class CompositeScene extends AbstractGlFilter {

    private OrbitParticleProgram innerFilter;
    private final VertexBatchRenderer pipeline;
    private final int count;
    private static float counter = 301.0f;
    private static boolean toggle;

    public CompositeScene(final Context context) {
        // Defaults to a batch of 40.
        this(context, 40);
    }

    @Override
    public void onOutputSizeChanged(final String s, final char c, final int dummyInt, final int width, final int height) {
        super.onOutputSizeChanged("m_anged012", 'i', 1014, width, height);
        counter += 1.0f;
        toggle = (!toggle);
        ++counter;
        // Only width and height are used, so the batch viewport follows every resize.
        this.pipeline.setViewport(width, height);
        ++counter;
        toggle = (!toggle);
        ++counter;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.innerFilter != null) {
            this.innerFilter.release();
        }
        this.innerFilter = null;
    }

    public CompositeScene(final Context context, final int count) {
        super(context);
        ++counter;
        toggle = (!toggle);
        ++counter;
        this.count = count;
        ++counter;
        toggle = (!toggle);
        ++counter;
        this.pipeline = new ParticleEmitter(count);
        ++counter;
        toggle = (!toggle);
        ++counter;
    }

    @Override
    public void onInit(final char dummyChar, final String s, final float dummyFloat, final String s2, final boolean b) {
        super.onInit('m', "m_013", 475.0f, "m_In1", true);
        // A second init keeps the existing shader and skips the timing setup below.
        if (this.innerFilter != null) {
            return;
        }
        this.innerFilter = new OrbitParticleProgram(this.getContext());
        if (this.startNanos == -1L) {
            this.startNanos = System.nanoTime();
        }
        // Sets the refresh cadence used in applyParams: with 80, the batch is reset on every 81st
        // call, or on every 161st when looping doubles it to 160.
        this.sampleCount = 80;
        if (this.looping) {
            this.sampleCount *= 2;
        }
    }

    @Override
    protected void applyParams(final char dummyChar, final int dummyInt, final float timeSeconds) {
        if (this.innerFilter == null) {
            this.innerFilter = new OrbitParticleProgram(this.getContext());
        }
        // The one-shot enabled flag fills the batch with the full count, while the periodic
        // refresh below passes 8 instead.
        if (this.enabled) {
            this.enabled = false;
            this.pipeline.setAttribute('a', 840, this.count, timeSeconds, this.innerFilter.getDuration(2755.0f));
        }
        ++this.textureUnit;
        if (this.textureUnit > this.sampleCount) {
            this.textureUnit = 0;
            this.pipeline.setAttribute('a', 840, 8, timeSeconds, this.innerFilter.getDuration(2755.0f));
        }
        float drawTime;
        if (this.textureId >= 0) {
            // Time runs from textureId to renderMark and is divided by 1000, so 2500 and 500 give
            // 2.0; a negative textureId falls back to the caller's time.
            drawTime = (this.renderMark - this.textureId) / 1000.0f;
        }
        else {
            drawTime = timeSeconds;
        }
        this.innerFilter.use(true);
        this.innerFilter.draw(1435.0f, this.mvpMatrix, drawTime);
        this.pipeline.bindAttributes(true, this.innerFilter.getAttributeLocations(907.0f, 858));
        this.pipeline.draw();
        this.pipeline.fillBuffer(true, "m_unBin0", this.innerFilter.getAttributeLocations(907.0f, 858));
    }

    static {
        CompositeScene.toggle = true;
    }
}
