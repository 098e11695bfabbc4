package org.syvitro.video.storybeat.ads;

/**
 * How a theme layer is blended, as read from a theme's config.json: its inputs, blend mode,
 * colours, texture coordinates and aspect handling.
 */
public class AnimationRule {
    public int id;
    /** Input image this rule applies to, and the layer position it gives that input. */
    public int rotation;
    public int offset;

    /** Inputs: an image id below 100, a pass texture from 100 up, -1 for none. */
    public int inputId = -1;
    public int secondInputId = -1;
    /** Blend name such as "blend_1_a", "blend_mix" or "blend_trans_mask". */
    public String blendName;
    /** GL blend factor codes 0..10 for source and destination. */
    public int[] blendFactors;
    public float[] clearColor;
    public float[] color;
    public float[] scale;
    public float[] texCoords;
    public float[] maskTexCoords;
    public int maskMode;
    public int layerType;
    public int aspectMode;
    public int followTransform;
}
