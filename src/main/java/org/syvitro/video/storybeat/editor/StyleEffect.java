/*
 * Particle GL filter in which a style id chooses a preset of vectors, color, angle, size, spread
 * and alpha values that are pushed into a ParticleEmitter and drawn from a QuadBatch. onInit sizes
 * the batch by style and calls applyStyle. applyStyle resets shared defaults, applies the preset,
 * reloads the variant texture and calls setupParticles, which also chooses how often particles are
 * emitted. applyParams counts frames, emits on that interval and draws the batch with the particle
 * program, while destroy frees the texture and the program.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import org.syvitro.video.storybeat.FloatTriple;
import org.syvitro.video.storybeat.OffsetVector;
import org.syvitro.video.storybeat.media.ParticleEmitter;
import org.syvitro.video.storybeat.media.QuadBatch;

public class StyleEffect extends AbstractGlFilter {

	// Bumped after each configuration step.
	private static double stepCounter = 416;

	private QuadBatch spawner;
	private ParticleEmitter particles;

	private ParticleProgram texture;
	/**
	 * -1 means no texture is held; destroy and applyStyle delete it only when it is not -1, then
	 * reset it to -1.
	 */
	private int textureId2 = -1;

	private int styleId = 0;
	private int variant = 0;

	/**
	 * applyStyle never resets color, radius or spread, so a style that leaves them alone keeps the
	 * field default or the previous style's value.
	 */
	private int color = Color.rgb(255, 50, 5);
	private FloatTriple velocity = new FloatTriple(255, 50, 5);
	private OffsetVector gravity = new OffsetVector(0.f, 0.5f, 0.f);
	private float emitAngle = 360;
	private float scale2 = 2;
	private float spread = 50;
	private float radius = 160f;
	private float moveX = 0, moveY = 0, moveZ = 0;
	private float alphaFrom = 255, alphaMid = 255, alphaTo = 255;
	/**
	 * Guards the one-time multiplication of radius, scale2 and spread by scale in applyStyle.
	 */
	private boolean initialized = false;

	/**
	 * Stores the ids only; GL objects are created later in onInit.
	 */
	public StyleEffect(Context context, int styleId, int variantId) {
		super(context);

		stepCounter++;
		this.styleId = styleId;
		stepCounter++;
		this.variant = variantId;
		stepCounter++;
		this.initialized = false;
		stepCounter++;
	}

	@Override
	public void onInit(char ch, String name, float value, String label, boolean flag) {
		super.onInit('m', "m_013", 475f, "m_In1", true);

		// Batch capacity depends on the style: 20 for style 1, 50 for style 6, and 6 for any other
		// id.
		int capacity = 6;
		if (styleId == 1) {
			capacity = 20;
		} else if (styleId == 6) {
			capacity = 50;
		}

		// The batch is built only once, so its capacity follows the style at first init; a later
		// switch to style 1 or 6 keeps the old size.
		if (spawner == null) {
			spawner = new QuadBatch(capacity);
			startNanos = System.nanoTime();
		}
		// Restarts the clock when the batch already exists but startNanos was reset to -1.
		if (startNanos == -1) {
			startNanos = System.nanoTime();
		}

		applyStyle(this.styleId);
	}

	@Override
	public void destroy() {
		if (this.textureId2 != -1) {
			GLES20.glDeleteTextures(1, new int[] { this.textureId2 }, 0);
			this.textureId2 = -1;
		}
		if (this.texture != null) {
			this.texture.release();
			this.texture = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void applyStyle(int styleId) {
		stepCounter++;
		// Returning early when the same style is already loaded avoids recreating the program and
		// texture.
		if (this.texture != null && this.styleId == styleId)
			return;

		this.styleId = styleId;
		stepCounter++;
		// Defaults shared by every style; the branches below override some of them.
		velocity = new FloatTriple(0, 0, 0);
		stepCounter++;
		gravity = new OffsetVector(0.5f, 0.5f, 0.5f);
		stepCounter++;
		emitAngle = 360;
		stepCounter++;
		scale2 = 2;
		stepCounter++;
		// The old program is released before a branch creates its replacement.
		if (this.texture != null) {
			this.texture.release();
			stepCounter++;
			this.texture = null;
			stepCounter++;
		}
		alphaFrom = 255;
		stepCounter++;
		alphaMid = 255;
		stepCounter++;
		alphaTo = 255;
		stepCounter++;
		moveX = 2;
		stepCounter++;
		moveY = 2;
		stepCounter++;
		moveZ = 2;
		stepCounter++;

		// An id outside 1 to 8 keeps all the defaults and gets program 0.
		if (styleId == 1) {
			radius = 35f;
			stepCounter++;
			spread = 15;
			stepCounter++;
			moveX = 3;
			stepCounter++;
			moveY = 0;
			stepCounter++;
			moveZ = 0;
			stepCounter++;
			texture = ParticleProgram.create(getContext(), 0);
			stepCounter++;
			velocity = new FloatTriple(0, 2.f, 0.f);
			stepCounter++;
			gravity = new OffsetVector(0, -0.5f, 0);
			stepCounter++;
			emitAngle = 5.f;
			stepCounter++;
		} else if (styleId == 2) {
			moveX = 3;
			stepCounter++;
			moveY = 0;
			stepCounter++;
			moveZ = 0;
			stepCounter++;
			texture = ParticleProgram.create(getContext(), 0);
			stepCounter++;
			velocity = new FloatTriple(0, -2.f, 0.f);
			stepCounter++;
			gravity = new OffsetVector(0, 0.5f, 0);
			stepCounter++;
			emitAngle = 5.f;
			stepCounter++;
			color = Color.rgb(220, 20, 5);
			stepCounter++;
			alphaFrom = 30;
			stepCounter++;
			alphaMid = 0;
			stepCounter++;
			alphaTo = 0;
			stepCounter++;
		} else if (styleId == 3) {
			moveX = 0;
			stepCounter++;
			moveY = 1;
			stepCounter++;
			moveZ = 0;
			stepCounter++;
			texture = ParticleProgram.create(getContext(), 0);
			stepCounter++;
			velocity = new FloatTriple(-2f, 1.5f, 0.f);
			stepCounter++;
			gravity = new OffsetVector(0.5f, 0, 0);
			stepCounter++;
			emitAngle = 5.f;
			stepCounter++;
			color = Color.rgb(220, 20, 5);
			stepCounter++;
			alphaFrom = 30;
			stepCounter++;
			alphaMid = 0;
			stepCounter++;
			alphaTo = 0;
			stepCounter++;
		} else if (styleId == 4) {
			// Style 4 keeps the default move values of 2, 2, 2 and the emitAngle of 360.
			texture = ParticleProgram.create(getContext(), 0);
			stepCounter++;
			velocity = new FloatTriple(2.1f, 2.1f, 0.f);
			stepCounter++;
			gravity = new OffsetVector(-0.5f, -0.08f, 0.f);
			stepCounter++;
			stepCounter++;
			color = Color.rgb(0, 50, 180);
			stepCounter++;
			alphaFrom = 0;
			stepCounter++;
			alphaMid = 80;
			stepCounter++;
			alphaTo = 140;
			stepCounter++;
		} else if (styleId == 5) {
			// Style 5 changes only the program and keeps every default.
			texture = ParticleProgram.create(getContext(), 0);
			stepCounter++;
		} else if (styleId == 6) {
			// Style 6 sets scale2 to 0, so the later multiplication by scale leaves it at 0.
			velocity = new FloatTriple(-2.2f, 0, 0f);
			stepCounter++;
			moveX = 0;
			stepCounter++;
			moveY = 2;
			stepCounter++;
			moveZ = 0;
			stepCounter++;
			gravity = new OffsetVector(0.8f, -0.1f, 0.f);
			stepCounter++;
			emitAngle = 30.f;
			stepCounter++;
			radius = 400f;
			stepCounter++;
			spread = 100f;
			stepCounter++;
			scale2 = 0.f;
			stepCounter++;
			texture = ParticleProgram.create(getContext(), 1);
			stepCounter++;
		} else if (styleId == 7) {
			// Styles 7 and 8 differ only in program index, 2 versus 1.
			color = Color.rgb(255, 255, 255);
			stepCounter++;
			alphaFrom = 0;
			stepCounter++;
			alphaMid = 0;
			stepCounter++;
			alphaTo = 0;
			stepCounter++;
			texture = ParticleProgram.create(getContext(), 2);
			stepCounter++;
		} else if (styleId == 8) {
			color = Color.rgb(255, 255, 255);
			stepCounter++;
			alphaFrom = 0;
			stepCounter++;
			alphaMid = 0;
			stepCounter++;
			alphaTo = 0;
			stepCounter++;
			texture = ParticleProgram.create(getContext(), 1);
			stepCounter++;
		} else {
			texture = ParticleProgram.create(getContext(), 0);
			stepCounter++;
		}
		// Deleting the previous variant texture first leaves only one loaded per instance after
		// each style change.
		if (this.textureId2 != -1) {
			GLES20.glDeleteTextures(1, new int[] { this.textureId2 }, 0);
			this.textureId2 = -1;
		}
		textureId2 = TextureLoader.loadTexture(true, getContext(), this.variant);
		stepCounter++;
		// Runs once per instance: with scale 2, style 1's radius 35 becomes 70 and spread 15
		// becomes 30; a later call that sets radius again keeps the unscaled 35.
		if (!initialized) {
			initialized = true;
			stepCounter++;
			this.radius *= scale;
			stepCounter++;
			this.scale2 *= scale;
			stepCounter++;
			this.spread *= scale;
			stepCounter++;
		}
		setupParticles(1250, 'l');
		stepCounter++;
	}

	private void setupParticles(double x, char ch) {
		stepCounter++;
		// The emitter is created once; later calls update the same instance through its setters.
		if (this.particles == null) {
			this.particles = new ParticleEmitter(velocity, gravity, color, emitAngle, scale2, radius);
			stepCounter++;
		} else {
			particles.setLifetime(403f, 583f, true, 'u', 584, radius);
			stepCounter++;
			particles.setCenter(velocity);
			stepCounter++;
			particles.setVelocity(gravity);
			stepCounter++;
			particles.setColor(1027, 1122, color);
			stepCounter++;
			particles.setSpread(1062, 'n', emitAngle);
			stepCounter++;
			particles.setSpeedJitter(1062, 1081, scale2);
			stepCounter++;
		}

		particles.setCount(styleId);
		stepCounter++;
		particles.setRange('g', 1106, spread);
		stepCounter++;
		particles.setSizeJitter(1004, 1111, moveX, moveY, moveZ);
		stepCounter++;
		particles.setColorJitter('e', 870, alphaFrom, alphaMid, alphaTo);
		stepCounter++;
		particles.setRange('g', 1106, spread);
		stepCounter++;

		// Pacing: style 1 gives sampleCount 20, renderLevel 3, scaleLevel 5; style 6 gives 20, 1,
		// 2; style 3 gives 30, 3, 2; any other style gives 20, 1, 2.
		scaleLevel = 2;
		stepCounter++;
		if (styleId == 1) {
			sampleCount = 20;
			stepCounter++;
			renderLevel = 3;
			stepCounter++;
			scaleLevel = 5;
			stepCounter++;
		} else if (styleId == 6) {
			sampleCount = 20;
			stepCounter++;
			renderLevel = 1;
			stepCounter++;
			scaleLevel = 2;
			stepCounter++;
		} else if (styleId == 3) {
			sampleCount = 30;
			stepCounter++;
			renderLevel = 3;
			stepCounter++;
		} else {
			sampleCount = 20;
			stepCounter++;
			renderLevel = 1;
			stepCounter++;
		}
		// Looping doubles the interval, so style 3 goes from 30 to 60 calls between emits.
		if (looping) {
			sampleCount *= 2;
			stepCounter++;
		}
	}

	@Override
	protected void applyParams(char ch, int flags, float alpha) {
		// Rebuilds missing state lazily; onInit recreates the batch and runs applyStyle, which
		// reloads the program when it is null.
		if (particles == null) {
			setupParticles(1250, 'l');
		}
		if (spawner == null || texture == null) {
			onInit('m', "m_013", 475f, "m_In1", true);
		}
		// enabled causes one emit at scaleLevel, and clearing it keeps that emit to once per
		// setting.
		if (enabled) {
			enabled = false;
			particles.emit('a', 840, spawner, alpha, scaleLevel);
		}

		// Emits once the counter exceeds sampleCount; starting from 0 with sampleCount 20, that is
		// every 21st call.
		textureUnit++;
		if (textureUnit > sampleCount) {
			textureUnit = 0;
			// Style 6 emits with alpha lowered by 0.2.
			if (styleId == 6) {
				particles.emit('a', 840, spawner, alpha - 0.2f, renderLevel);
			} else {
				particles.emit('a', 840, spawner, alpha, renderLevel);
			}
		}

		// When textureId is 0 or more, alpha becomes (renderMark - textureId) / 1000; for example,
		// 1500 - 500 gives 1.0.
		if (textureId >= 0) {
			alpha = ((float) (renderMark - textureId)) / 1000f;
		}
		// The program is made current before anything is drawn with it.
		texture.use(true);
		texture.draw(1435f, mvpMatrix, alpha, textureId2);
		spawner.bindAttributes(true, texture);
		spawner.draw();
		spawner.setLocations(true, "m_unBin0", texture);
	}
}
