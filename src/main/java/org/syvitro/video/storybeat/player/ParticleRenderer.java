/*
 * Renders an animated particle effect as a GL filter. onInit builds the shader program once, sets
 * particle size by mode and calls configure, which creates or updates the ParticleEmitter and sets
 * the emission values for that mode. applyParams runs per draw: it sets blending, initializes
 * lazily, emits on the first frame after enabled is set and then periodically, and draws the
 * QuadBatch with the program. destroy releases the program, so the next applyParams builds it
 * again and updates the existing emitter rather than replacing it.
 */
package org.syvitro.video.storybeat.player;

import android.content.Context;
import android.opengl.GLES10;

import java.util.Random;

import org.syvitro.video.storybeat.ParticleProgram;
import org.syvitro.video.storybeat.FloatTriple;
import org.syvitro.video.storybeat.OffsetVector;
import org.syvitro.video.storybeat.ads.RandomBufferRenderer;
import org.syvitro.video.storybeat.editor.AbstractGlFilter;
import org.syvitro.video.storybeat.media.ParticleEmitter;
import org.syvitro.video.storybeat.media.QuadBatch;

/**
 * This renderer controls the life cycle of and renders a particle system.
 * 
 */
public final class ParticleRenderer extends AbstractGlFilter {

	private static float sequenceA = 301.0f;
	private static boolean sequenceFlag = true;
	private static float sequenceB = 655.0f;

	/**
	 * Emitter controls logic and animation for particles.
	 */
	private ParticleEmitter particles;
	/**
	 * Emitter center; configure replaces it with (-2.5, 0, 0) in mode 2.
	 */
	private FloatTriple origin;
	/** A random number generator. */
	private final Random random = new Random();

	/**
	 * Null until onInit and again after destroy; this null state is what triggers initialization
	 * in applyParams.
	 */
	private ParticleProgram sceneEffect;
	/** The maximum number of particles. */
	private int maxCount = 50;
	private float size = 10.0f;
	/**
	 * The values 1, 2 or any other select one of three emitter setups, the blending in applyParams
	 * and the size set in onInit.
	 */
	private int mode = 1;
	/**
	 * Speed jitter for the emitter; onInit sets 1.5, and configure lowers it to 1.0 in mode 2.
	 */
	private float scale3;
	/**
	 * Passed to ParticleProgram.create, so it only affects a program built after it is set.
	 */
	private int targetIndex = -1;

	/**
	 * Receives emitted particles and is drawn each frame; created with room for maxParticles.
	 */
	private final QuadBatch pipeline;

	/**
	 * Creates a new particle system.
	 * 
	 * @param context
	 *            the context to create the particle system in.
	 * @param maxParticles
	 *            the maximum number of particles.
	 */
	public ParticleRenderer(final Context context, final int maxParticles) {
		super(context);

		maxCount = maxParticles;
		pipeline = new RandomBufferRenderer(maxParticles);
	}

	/**
	 * The arguments are ignored and fixed values go to super. Everything after the null check runs
	 * only when no program exists, so a second call without destroy changes nothing.
	 */
	@Override
	public void onInit(char marker,String key,float diameter,String shiftMillis,boolean useStrokes) {
		super.onInit('m',"m_013",475,"m_In1",true);
		if (sceneEffect != null) {
			return;
		}

		// Create GL resources.
		sceneEffect = ParticleProgram.create(getContext(), targetIndex, mode);
		// startNanos keeps its first value across re-initialization; only -1 is replaced by the
		// current time.
		if (startNanos == -1) {
			startNanos = System.nanoTime();
		}
		origin = new FloatTriple(0.0f, 2.0f, 0.0f);
		scale3 = 1.5f;
		// Size follows mode: with scale 1.0, mode 1 gives 50, mode 2 gives 300 and any other mode
		// gives 30.
		if (mode == 1) {
			size = 50.0f * scale;
		} else if (mode == 2) {
			size = 300.0f * scale;
		} else {
			size = 30.0f * scale;
		}
		configure(1250,'l');
	}

	/**
	 * The decode flag is ignored; this must be called before onInit for idx to reach the program.
	 */
	public void setTargetIndex(boolean decode,int idx) {
		this.targetIndex = idx;
	}

	@Override
	public void destroy() {
		super.destroy();
		// particles is kept, so configure after the next onInit updates that emitter instead of
		// creating a new one.
		if (sceneEffect != null) {

			sceneEffect.release();
		}
		sceneEffect = null;
	}

	/**
	 * Both arguments are unused. This must run after onInit has set origin, scale3 and size, since
	 * the emitter is built or updated from them.
	 */
	private void configure(double value,char marker) {
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		sequenceB += 1;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		// The first call builds the emitter moving along (0, -0.5, 0) with spread 90; later calls
		// push the current lifetime, center, spread, velocity, speed jitter and color into the
		// existing emitter.
		if (particles == null) {
			particles = new ParticleEmitter(origin,
					new OffsetVector(0, -0.5f, 0), -1, 90.0f, scale3, size);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
		} else {
			particles.setLifetime(403,583,true,'u',584,size);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			particles.setCenter(origin);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			particles.setSpread(1062,'n',90.0f);
			particles.setVelocity(new OffsetVector(0, -0.5f, 0));
			particles.setSpeedJitter(1062,1081,scale3);
			particles.setColor(1027.0f, 1122, -1);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
		}
		// Defaults shared by every mode, which the mode branches below then partly override.
		particles.setSizeJitter(1004,1111,2.0f,0,0);
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		sequenceB += 1;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		particles.setColorJitter('e',870,0.0f,0.0f,0.0f);
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		sequenceB += 1;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		// sampleCount is the frame interval between periodic emissions; renderLevel and scaleLevel
		// are the values passed to emit for periodic emissions and for the first-frame emission.
		sampleCount =12;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		sequenceB += 1;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		renderLevel = 3;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		sequenceB += 1;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		scaleLevel = 5;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		sequenceB += 1;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		// Mode 1 and the default branch only set the emitter range. Mode 2 moves the emitter left
		// and points it along +x with a 60 degree spread, with an interval of 30 frames, a
		// first-frame value of 2 and a periodic value of 1.
		if (mode == 1) {
			particles.setRange('g',1106,scale * 20.0f);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
		} else if (mode == 2) {
			origin = new FloatTriple(-2.5f, 0, 0);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			particles.setCenter(origin);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			particles.setSizeJitter(1004,1111,0,2.0f,0);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			particles.setRange('g',1106,scale * 100.0f);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			scale3 = 1.0f;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			particles.setVelocity(new OffsetVector(0.6f, 0, 0));
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			particles.setSpread(1062,'n',60.0f);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			particles.setSpeedJitter(1062,1081,scale3);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sampleCount = 30;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			scaleLevel = 2;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			renderLevel = 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			particles.setColor(1027.0f, 1122, -6316129);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			particles.setColorJitter('e',870,95.0F,95.0F,95.0F);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
		} else {
			particles.setRange('g',1106,10.0f * scale);
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
		}
		// Looping doubles the interval; for example, 12 becomes 24 frames between periodic
		// emissions.
		if (looping) {
			sampleCount *= 2;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
			sequenceB += 1;
			sequenceA += 1;
			sequenceFlag = !sequenceFlag;
			sequenceA += 1;
		}
	}

	/**
	 * Only stores mode; onInit and configure read it when the program is next built, while
	 * applyParams uses it for blending on the next frame.
	 */
	public void setMode(int mode) {
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		sequenceB += 1;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		this.mode = mode;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
		sequenceB += 1;
		sequenceA += 1;
		sequenceFlag = !sequenceFlag;
		sequenceA += 1;
	}

	@Override
	protected void applyParams(char marker,int currentScore,float stepMillis) {
		// Mode 2 blends additively; other modes use standard alpha blending.
		if (mode != 2) {
			GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE);
		}
		if (sceneEffect == null) {
			onInit('m',"m_013",475,"m_In1",true);
		}
		// enabled works as a one-shot flag: the first frame after it is set calls emit with
		// scaleLevel and then clears the flag.
		if (enabled) {
			enabled = false;
			if (particles == null) {
				configure(1250,'l');
			}
			particles.emit('a',840,pipeline, stepMillis, scaleLevel);
		}
		// textureUnit counts frames. Starting from 0 with sampleCount 12, it calls emit with
		// renderLevel when the count reaches 13, so on every 13th call, then restarts at 0.
		textureUnit++;
		if (textureUnit > sampleCount) {
			textureUnit = 0;
			particles.emit('a',840,pipeline, stepMillis, renderLevel);
		}
		// With textureId 500 and renderMark 2500 the program gets 2.0; a negative textureId passes
		// stepMillis through unchanged.
		final float newTimeMillis = textureId >= 0 ? ((float) (renderMark - textureId)) / 1000.0f
				: stepMillis;
		sceneEffect.use(true);
		sceneEffect.draw(1435, mvpMatrix, newTimeMillis);

		// Attributes are bound to the program before drawing, and setLocations runs after the
		// draw.
		pipeline.bindAttributes(true, sceneEffect);
		pipeline.draw();
		pipeline.setLocations(true, "m_unBin0", sceneEffect);
	}

}
