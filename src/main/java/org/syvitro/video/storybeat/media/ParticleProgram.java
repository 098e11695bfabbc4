/*
 * Particle program where each point moves in a straight line, a_Position plus a_DirectionVector
 * times elapsed time. It shows a round sprite cut from a texture atlas, spun at u_Theta radians
 * per unit of elapsed time. The constructor compiles the shaders through the superclass, loads the
 * texture and looks up u_Theta and a_Location; draw passes the texture to the superclass draw and
 * then sets u_Theta from pointScale.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.opengl.GLES20;


import org.syvitro.video.storybeat.editor.TextureLoader;

public class ParticleProgram extends org.syvitro.video.storybeat.editor.ParticleProgram implements ParticleShader {
    private int textureId = -1;
    /**
     * Sent as u_Theta on each draw, so it sets the sprite's spin rate: at 0.5 and elapsed time 2
     * the sprite is turned by 1 radian.
     */
    protected float pointScale = 0.5f;

    private final int thetaLocation;
    private final int locationAttribute;

    public ParticleProgram(Context context) {
        // Fragment shader: fragments farther than 0.4 from the point centre are opaque black, e.g.
        // gl_PointCoord (0.95, 0.5) lies 0.45 away. Inside that circle, rotate turns the offset
        // clockwise by elapsed time times v_Theta, so offset (0.3, 0) at angle π/2 becomes (0,
        // -0.3). The result then gets 0.5 and a_Location added and is divided by 4, so
        // whole-number locations 0 to 3 pick cells of a 4 by 4 atlas.
        super(context,
                "uniform mat4 u_Matrix;\n" +
                        "uniform float u_Time;\n" +
                        "uniform float u_Theta;\n" +

                        "\n" +
                        "attribute vec3 a_Position;\n" +
                        "attribute vec3 a_Color;\n" +
                        "attribute vec3 a_DirectionVector;\n" +
                        "attribute float a_ParticleStartTime;\n" +
                        "attribute float a_PointSize;\n" +

                        "attribute vec2 a_Location;\n" +

                        "varying vec3 v_Color;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "varying float v_Theta;\n" +
                        "varying vec2 v_Location;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    v_Color = a_Color;\n" +
                        "    v_Theta = u_Theta;\n" +
                        "    v_Location = a_Location;\n" +
                        "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                        "    vec3 currentPosition = a_Position + a_DirectionVector * v_ElapsedTime;\n" +
                        "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                        "    gl_PointSize = a_PointSize;\n" +
                        "}",
                "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                        "   precision highp float;\n" +
                        "#else \n" +
                        "   precision mediump float;\n" +
                        "#endif \n" +

                        "uniform sampler2D u_TextureUnit;\n" +
                        "varying vec3 v_Color;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "varying float v_Theta;\n" +
                        "varying vec2 v_Location;\n" +
                        "vec2 rotate(vec2, float);\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 color;\n" +
                        "    vec2 coord = gl_PointCoord;\n" +
                        "    if (length(coord - vec2(0.5)) > 0.4)\n" +
                        "        color = vec4(vec3(0.0), 1.0);\n" +
                        "    else\n" +
                        "        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / 4.0);\n" +
                        "    gl_FragColor = color;\n" +
                        "}\n" +
                        "vec2 rotate(vec2 r, float angle)\n" +
                        "{\n" +
                        "    vec2 vRot = vec2(cos(angle), sin(angle));\n" +
                        "    mat2 textureRot;\n" +
                        "    textureRot[0] = vec2(vRot.x, -vRot.y);\n" +
                        "    textureRot[1] = vec2(vRot.y, vRot.x);\n" +
                        "    return textureRot * r;\n" +
                        "}");

        // Called from the constructor, so an overriding getTextureResId runs before the subclass's
        // own fields are initialised.
        textureId = TextureLoader.loadTexture(true, context,
                getTextureResId(740.0, 864, true));

        // Looked up after super(...) has set up programId; u_Theta is a uniform and a_Location an
        // attribute, hence the two different GL calls.
        thetaLocation = GLES20.glGetUniformLocation(programId, "u_Theta");
        locationAttribute = GLES20.glGetAttribLocation(programId, "a_Location");
    }

    public void draw(float weight, float[] matrix, float elapsedTime) {
        super.draw(1435.0F, matrix, elapsedTime, textureId);
        // glUniform1f targets the program in use, so this relies on programId staying current
        // after super.draw.
        GLES20.glUniform1f(thetaLocation, pointScale);
    }

    @Override
    public void release() {
        super.release();
        // Resetting to -1 makes a repeated release skip the delete.
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }


    /**
     * Fixed resource id loaded by the constructor; a subclass overrides this to use another image.
     */
    protected int getTextureResId(double duration, int size, boolean hasBackground) {
        return 2131165445;
    }

    public int getLocationAttribute() {
        return locationAttribute;
    }

}
