package org.syvitro.video.storybeat.media;

/**
 * One animated layer of a theme effect, as read from a theme's config.json. Keyframe curves hold
 * one value per key; keyTimes (0..1) or keyDurations (ms, -1 shares the rest) place the keys, and
 * easing gives each segment's curve. A null curve leaves that property alone.
 */
public class ItemConfig {
    /** -1 sets the layer's start transform, -2 its end transform. */
    public int type;
    public float[] scales;
    public float[] xs;
    public float[] ys;

    /** Index of the AnimationRule and DrawConfig this layer is drawn with; -1 for none. */
    public int ruleId = -1;
    public int drawId = -1;
    /** Pass texture (100 and up) read and written by this layer; -1 for the default. */
    public int inputIndex = -1;
    public int outputIndex = -1;
    public int drawFlag;

    public float[] keyTimes;
    public int[] keyDurations;
    public int[] easing;
    public float[] frameCurve;

    public float[] translateX;
    public float[] translateY;
    public float[] translateZ;
    public float[] scaleX;
    public float[] scaleY;
    public float[] scaleZ;
    public float[] anchorX;
    public float[] anchorY;
    public float[] rotation;
    public float[][] shapeOffsetX;
    public float[][] shapeOffsetY;
    public float[] red;
    public float[] green;
    public float[] blue;
    public float[] alpha;

    /** Particles spawned by this layer; each value is a base and a +/- range. */
    public int particleCount;
    public String particleSource;
    public float particleX;
    public float particleXRange;
    public float particleY;
    public float particleYRange;
    public float particleLife;
    public float particleLifeRange;
    public float particleAngle;
    public float particleAngleRange;
    public float particleScale;
    public float particleScaleRange;
    public float particleRotation;
    public float particleRotationRange;
    public float particleSpin;
    public float particleSpinRange;
    public float particleFade;
    public float particleFadeRange;
    public float particleSpeed;
    public float particleSpeedRange;
}
