package org.syvitro.video.storybeat.editor;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import org.syvitro.video.storybeat.ads.TransitionState;
import org.syvitro.video.storybeat.media.ShaderCompiler;

/**
 * A GL program that draws one input texture onto a quad. The plain filter copies its input.
 * Uniform setters are queued and run on the GL thread at the start of the next drawFrame.
 */
public class Filter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    private final LinkedList<Runnable> pendingOnDraw = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    private final float[] transform = new float[16];
    protected int programId;
    protected int positionAttribute;
    protected int textureCoordAttribute;
    protected int textureUniform;
    protected int transformUniform;
    protected int outputWidth;
    protected int outputHeight;
    protected boolean isInitialized;
    protected float[] backgroundColor = {0f, 0f, 0f, 1f};

    public Filter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public Filter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        Matrix.setIdentityM(transform, 0);
    }

    /** Compiles the program once; later calls do nothing until destroy. */
    public void init() {
        if (isInitialized) {
            return;
        }
        onInit('m', "m_013", 475.0f, "m_In1", true);
        isInitialized = true;
        onInitialized();
    }

    /** Builds the program and looks up the locations every filter has. Subclasses add theirs. */
    public void onInit(char c, String s, float f, String s2, boolean b) {
        programId = ShaderCompiler.loadProgram(835f, "m_loadPr0", vertexShader, fragmentShader);
        positionAttribute = GLES20.glGetAttribLocation(programId, "position");
        textureUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        textureCoordAttribute = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        transformUniform = GLES20.glGetUniformLocation(programId, "transformMatrix");
    }

    public void onInitialized() {
    }

    public final boolean isInitialized() {
        return isInitialized;
    }

    public void destroy() {
        isInitialized = false;
        GLES20.glDeleteProgram(programId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(String s, char c, int i, int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public int getProgram(float f, String s) {
        return programId;
    }

    /** Clear colour for passes that draw into their own buffers, such as the steps of a group. */
    public void setBackgroundColor(boolean b, float red, float green, float blue, float alpha) {
        backgroundColor = new float[]{red, green, blue, alpha};
    }

    /** A plain filter draws with the coordinates it is given; filters with a second input turn it. */
    public void setRotation(boolean b, TransitionState rotation, boolean flipHorizontal, boolean flipVertical) {
    }

    /** Draws textureId (-1 keeps the texture already bound) onto the quad of cubeBuffer. */
    public void drawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        applyUniforms();
        runPendingOnDrawTasks(true, 's', 722.0, 781.0f, 774);
        if (!isInitialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordAttribute);
        GLES20.glUniformMatrix4fv(transformUniform, 1, false, transform, 0);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureUniform, 0);
        }
        beforeDrawArrays(true, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureCoordAttribute);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Called on every draw before the queued setters run, so uniforms set here reach this frame. */
    public void applyUniforms() {
    }

    /** Called with the program's attributes bound, right before the quad is drawn. */
    protected void beforeDrawArrays(boolean b, int i) {
    }

    protected void runPendingOnDrawTasks(boolean b, char c, double d, float f, int i) {
        synchronized (pendingOnDraw) {
            while (!pendingOnDraw.isEmpty()) {
                pendingOnDraw.removeFirst().run();
            }
        }
    }

    protected void runOnDraw(char c, double d, Runnable runnable) {
        synchronized (pendingOnDraw) {
            pendingOnDraw.addLast(runnable);
        }
    }

    protected void setInteger(final int location, final int value) {
        runOnDraw('i', 0.0, new UniformIntSetter(this, location, value));
    }

    protected void setFloat(final int location, final float value) {
        runOnDraw('f', 0.0, () -> GLES20.glUniform1f(location, value));
    }

    protected void setFloatVec2(String s, char c, final int location, final float[] values) {
        runOnDraw('f', 0.0, () -> GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(values)));
    }

    protected void setFloatVec4(int i, char c, final int location, final float[] values) {
        runOnDraw('f', 0.0, () -> GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(values)));
    }

    /**
     * The same drawing on the CPU, for a target that has no GL device behind it: the pass-through
     * program leaves the pixels as they are.
     */
    public Bitmap filterBitmap(Bitmap source) {
        return source;
    }
}
