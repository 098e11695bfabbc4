package org.syvitro.video.storybeat.player;

import android.opengl.Matrix;

import org.syvitro.video.storybeat.editor.Filter;

/**
 * A filter with three input textures (inputImageTexture, 2 and 3) and their coordinates, a mix
 * percent and a transform matrix, for programs that blend layers. Subclasses look the locations
 * up and draw.
 */
public class GlFilterBase extends Filter {
    protected int glAttribTextureCoordinate2;
    protected int glAttribTextureCoordinate3;
    protected int glUniformTexture2;
    protected int glUniformTexture3;
    protected int glUniformMixturePercent;
    /** Whether the output is drawn upside down, as into a framebuffer that is read back. */
    protected boolean isFlipped;
    protected final float[] transformValues = new float[16];

    public GlFilterBase(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        Matrix.setIdentityM(transformValues, 0);
    }
}
