/*
 * Particle program in which every point circles the origin: its angle grows from a_Theta at rate
 * a_VTheta, its size grows at a_VPointSize, and its sprite is one cell of a texture atlas picked
 * by a_Location. The constructor compiles both shaders through the superclass, reads the locations
 * of the extra inputs from programId and loads the texture. draw delegates to the superclass with
 * that texture and then sets u_Len, and release deletes the texture.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.opengl.GLES20;

import org.syvitro.video.storybeat.editor.ParticleProgram;
import org.syvitro.video.storybeat.editor.TextureLoader;

public class OrbitParticleProgram extends ParticleProgram {
    private static final String U_LEN = "u_Len";
    private static final String U_MATRIX = "u_Matrix";
    private static final String U_TIME = "u_Time";

    private static final String A_RADIUS = "a_Radius";
    private static final String A_THETA = "a_Theta";
    private static final String A_V_THETA = "a_VTheta";
    private static final String A_LOCATION = "a_Location";
    private static final String A_V_POINT_SIZE = "a_VPointSize";

    private static int tick = 510;
    private static int step = 402;

    /**
     * -1 means no texture; release deletes only a set id and then resets it, so a second release
     * skips the delete.
     */
    private int textureId = -1;

    /**
     * Looked up once in the constructor; a name the linker finds inactive gives -1.
     */
    private final int lenLocation;
    private final int radiusLocation;
    private final int thetaLocation;
    private final int vThetaLocation;
    private final int locationAttribute;
    private final int vPointSizeLocation;

    public OrbitParticleProgram(final Context context) {
        // Vertex shader: with a_Radius 0.5, a_Theta 0, a_VTheta 1.57 and elapsed time 1, theta is
        // 1.57 and the point sits near (0, 0.5) before u_Matrix. gl_Position uses the raw elapsed
        // time, and only afterwards is an elapsed time outside 0 to 8 reset to 0. Past 8 the point
        // keeps orbiting, but its size drops back to a_PointSize.
        super(context,
                "uniform mat4 " + U_MATRIX + ";\n" +
                        "uniform float " + U_TIME + ";\n" +

                        "\n" +
                        "attribute float " + A_RADIUS + ";\n" +
                        "attribute float a_ParticleStartTime;\n" +
                        "attribute float a_PointSize;\n" +
                        "attribute float " + A_V_POINT_SIZE + ";\n" +
                        "attribute float " + A_THETA + ";\n" +
                        "attribute float " + A_V_THETA + ";\n" +
                        "attribute vec2 " + A_LOCATION + ";\n" +
                        "\n" +

                        "varying float v_ElapsedTime;\n" +
                        "varying vec2 v_TextureLoc;\n" +
                        "\n" +

                        "void main()\n" +
                        "{\n" +
                        "    v_TextureLoc = " + A_LOCATION + ";\n" +
                        "    v_ElapsedTime = " + U_TIME + " - a_ParticleStartTime;\n" +


                        "    float theta = a_Theta + a_VTheta * v_ElapsedTime;\n" +
                        "    vec2 currentPosition = vec2(a_Radius * cos(theta), a_Radius * sin(theta));\n" +

                        "    gl_Position = u_Matrix * vec4(currentPosition, 0.0, 1.0);\n" +
                        "    if (v_ElapsedTime < 0.0 || v_ElapsedTime > 8.0) v_ElapsedTime = 0.0;\n" +
                        "    gl_PointSize = a_PointSize + a_VPointSize * v_ElapsedTime;\n" +
                        "}",
                "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                        "   precision highp float;\n" +
                        "#else \n" +
                        "   precision mediump float;\n" +
                        "#endif \n" +

                        "uniform sampler2D u_TextureUnit;\n" +
                        "uniform highp float "+U_LEN+";\n" +
                        "\n" +
                        "varying highp vec2 v_TextureLoc;\n" + //不使用mediump
                        "void main()\n" +
                        "{\n" +
                        "    vec2 loc = v_TextureLoc;\n" +
                        "    if (loc.x < 0.0)  loc = vec2(0.0);\n" +
                        "//    vec4 color = texture2D(u_TextureUnit, vec2(gl_PointCoord.x, 1.0 - gl_PointCoord.y) / "+U_LEN+" + loc / "+U_LEN+");\n" +
                        "    vec4 color = texture2D(u_TextureUnit, gl_PointCoord / "+U_LEN+" + loc / "+U_LEN+");\n" +
                        "    gl_FragColor = color;\n" +

                        "}");

        tick++;
        step++;
        tick++;
        // Runs after super(...), reading the programId field the superclass holds, and needs a
        // current GL context on this thread.
        lenLocation = GLES20.glGetUniformLocation(programId, U_LEN);
        tick++;
        step++;
        tick++;
        radiusLocation = GLES20.glGetAttribLocation(programId, A_RADIUS);
        tick++;
        step++;
        tick++;
        thetaLocation = GLES20.glGetAttribLocation(programId, A_THETA);
        tick++;
        step++;
        tick++;
        vThetaLocation = GLES20.glGetAttribLocation(programId, A_V_THETA);
        tick++;
        step++;
        tick++;
        locationAttribute = GLES20.glGetAttribLocation(programId, A_LOCATION);
        tick++;
        step++;
        tick++;
        vPointSizeLocation = GLES20.glGetAttribLocation(programId, A_V_POINT_SIZE);
        tick++;
        step++;
        tick++;

        // getTextureResId is virtual and called from this constructor, so a subclass override runs
        // before that subclass's own fields are initialised.
        textureId = TextureLoader.loadTexture(true, context,
                getTextureResId());
        tick++;
        step++;
        tick++;

    }

    public void draw(float weight, float[] matrix, float elapsedTime) {
        super.draw(1435.0F, matrix, elapsedTime, textureId);
        // glUniform1f writes to the program currently in use, so this relies on programId still
        // being current when super.draw returns.
        GLES20.glUniform1f(lenLocation, getDuration(2755.0F));
    }

    /**
     * Value passed to the u_Len uniform
     */
    public int getDuration(float weight) {
        tick++;
        step++;
        tick++;
        // u_Len divides texture coordinates, so 2 reads the texture as a 2 by 2 grid. Point
        // coordinate (0.5, 0.5) with a_Location (1, 0) samples (0.75, 0.25), the middle of cell
        // (1, 0), and a negative a_Location.x selects cell (0, 0).
        return 2;
    }

    @Override
    public void release() {
        super.release();
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
            textureId = -1;
        }
    }

    public int[] getAttributeLocations(float weight, int index) {
        // Seven locations in this order: radius, point size, start angle, angular speed, start
        // time, atlas cell, size growth; point size and start time come from superclass getters.
        return new int[]{radiusLocation, getPointSizeLocation(1777.0F, 1802.0), thetaLocation,
                vThetaLocation, getStartTimeLocation('n', 2216.0), locationAttribute, vPointSizeLocation};
    }

    /**
     * Get resource Id
     */
    protected int getTextureResId() {
        // 0 here; a subclass overrides this to choose the image the constructor loads.
        return 0;
    }

}
