package org.syvitro.video.storybeat.player;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.syvitro.video.storybeat.ads.TransitionState;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.media.UvCoords;

/**
 * A filter with a second input texture (inputImageTexture2 on unit 3): a bitmap it uploads itself,
 * or a texture id handed in by a subclass. Its coordinates follow the transition state and flips.
 */
public class BitmapFilter extends Filter {
    public static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}";

    static Object sequenceRef;
    static int sequenceCount;

    protected int secondCoordAttribute;
    protected int secondTextureUniform;
    protected int secondTextureId = -1;
    protected ByteBuffer textureCoordinates;
    protected TransitionState transitionState = TransitionState.NONE;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    int bitmapTextureId = -1;
    private Bitmap bitmap;

    public BitmapFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    public BitmapFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        setTransitionState(TransitionState.NONE, false, false);
    }

    @Override
    public void onInit(char c, String s, float f, String s2, boolean b) {
        super.onInit(c, s, f, s2, b);
        secondCoordAttribute = GLES20.glGetAttribLocation(getProgram(787.0f, "m_getPr0"), "inputTextureCoordinate2");
        secondTextureUniform = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(secondCoordAttribute);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (bitmap != null && !bitmap.isRecycled()) {
            setBitmap(bitmap);
        }
    }

    /** The bitmap becomes the second texture on the GL thread at the next draw. */
    public void setBitmap(final Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        if (bitmap != null) {
            runOnDraw('b', 0.0, new TextureLoader(this, bitmap));
        }
    }

    public Bitmap getBitmap(boolean b, int i) {
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmapTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{bitmapTextureId}, 0);
            bitmapTextureId = -1;
        }
    }

    @Override
    protected void beforeDrawArrays(boolean b, int i) {
        int texture = secondTextureId != -1 ? secondTextureId : bitmapTextureId;
        GLES20.glEnableVertexAttribArray(secondCoordAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(secondTextureUniform, 3);
        textureCoordinates.position(0);
        GLES20.glVertexAttribPointer(secondCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, textureCoordinates);
    }

    /** Turns and flips the second input's coordinates. */
    public void setTransitionState(TransitionState state, boolean flipHorizontal, boolean flipVertical) {
        this.transitionState = state;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        float[] coords = UvCoords.getUvCoords(state, flipHorizontal, flipVertical);
        ByteBuffer buffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer floats = buffer.asFloatBuffer();
        floats.put(coords);
        floats.flip();
        textureCoordinates = buffer;
    }
}
