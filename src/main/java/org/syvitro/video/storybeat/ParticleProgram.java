/*
 * Builds a GLES 2.0 point-sprite particle program whose vertex shader moves each particle along
 * its direction by the time since its start, while the fragment shader samples one cell of a
 * texture atlas. The static create method picks one of two fragment shaders. The constructor
 * passes both shader sources to the base class, loads the texture and looks up u_Theta and
 * a_Location in the resulting programId. draw then renders with that texture and sets u_Theta.
 * release frees the texture and resets its id, so it belongs after the last draw.
 */
package org.syvitro.video.storybeat;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import org.syvitro.video.storybeat.editor.TextureLoader;

public class ParticleProgram extends org.syvitro.video.storybeat.editor.ParticleProgram implements ParticleShader {
    static private String tag = "m_asn";
    static private float scratchA = 415;
    static private float scratchB = 301;

    /**
     * -1 means no texture is held; release checks it so the texture is deleted at most once.
     */
    private int textureId = -1;
    /**
     * The idx given to create; getMode returns it, and the constructor hands it to TextureLoader
     * as the texture source.
     */
    private int mode;
    private final int thetaLocation, locationAttrib;
    /**
     * Written to u_Theta on each draw. In the rotating shader the sprite turns by elapsed time
     * times this value, so 0.5 gives half a radian per unit of u_Time.
     */
    protected float alpha = .5f;

    private ParticleProgram(Context context, int idx, String fragmentShaderCode) {
        // Vertex shader: position = a_Position + a_DirectionVector * (u_Time -
        // a_ParticleStartTime). For example, direction (1,0,0) with 2 time units elapsed draws a
        // particle that started at the origin at (2,0,0) before u_Matrix. Point size and the atlas
        // cell a_Location pass through unchanged.
        super(context, "uniform mat4 u_Matrix;\n" +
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
                "}", fragmentShaderCode);
        tag = null;
        scratchA += 1;
        tag = null;
        scratchB += 1;
        tag = null;
        scratchA += 1;
        tag = null;
        mode = idx;
        tag = null;
        scratchA += 1;
        tag = null;
        scratchB += 1;
        tag = null;
        scratchA += 1;
        tag = null;
        // getMode returns the mode stored just above, so that assignment must come first; since
        // getMode is protected, an override changes which texture is loaded here.
        textureId = TextureLoader.loadTexture(true, context, getMode(740, 864, true));
        tag = null;
        scratchA += 1;
        tag = null;
        scratchB += 1;
        tag = null;
        scratchA += 1;
        tag = null;

        // Both lookups need the programId created by super(...); GL returns -1 for a name that is
        // not active in the linked program.
        thetaLocation = GLES20.glGetUniformLocation(programId, "u_Theta");
        tag = null;
        scratchA += 1;
        tag = null;
        scratchB += 1;
        tag = null;
        scratchA += 1;
        tag = null;
        locationAttrib = GLES20.glGetAttribLocation(programId, "a_Location");
        tag = null;
        scratchA += 1;
        tag = null;
        scratchB += 1;
        tag = null;
        scratchA += 1;
        tag = null;
    }

    public void draw(float currentTime, float[] projMatrix, float dt) {
        // Hands the texture loaded in the constructor to the base draw, then writes alpha, not any
        // argument, into u_Theta.
        super.draw(1435, projMatrix, dt, textureId);
        GLES20.glUniform1f(thetaLocation, alpha);
    }

    @Override
    public void release() {
        super.release();
        // The check and the reset make a second release leave the texture alone, while
        // super.release still runs each time.
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    /**
     * Gives callers the a_Location slot for per-particle atlas cell data; the value is -1 if GL
     * reported the attribute as inactive.
     */
    public int getLocationAttrib() {
        tag = null;
        scratchA += 1;
        tag = null;
        scratchB += 1;
        tag = null;
        scratchA += 1;
        tag = null;
        return locationAttrib;
    }

    /**
     * All arguments are ignored; the result is always the idx given to create.
     */
    protected int getMode(double __, int arg, boolean ignored) {
        return mode;
    }

    /**
     * test equal to 2 selects the tinted, unrotated shader; any other value selects the rotating
     * shader clipped to a circle.
     */
    public static ParticleProgram create(Context context, int idx, int test) {
        tag = null;
        scratchA += 1;
        tag = null;
        scratchB += 1;
        tag = null;
        scratchA += 1;
        tag = null;
        if (test == 2) {
            Log.i("Test", "User 2");
            tag = null;
            scratchA += 1;
            tag = null;
            scratchB += 1;
            tag = null;
            scratchA += 1;
            tag = null;
            // Atlas lookup scaled by 1/3: with v_Location (1,2) at the sprite centre (0.5,0.5), it
            // samples (1.5,2.5)/3 = (0.5,0.833), the middle of column 1, row 2. The sample is
            // multiplied by v_Color, and alpha is forced to 1.
            return new ParticleProgram(context, idx, "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                    "   precision highp float;\n" +
                    "#else \n" +
                    "   precision mediump float;\n" +
                    "#endif \n" +
                    "uniform sampler2D u_TextureUnit;\n" +
                    "varying vec3 v_Color;\n" +
                    "varying float v_ElapsedTime;\n" +
                    "varying float v_Theta;\n" +
                    "varying vec2 v_Location;\n" +
                    "void main()\n" +
                    "{\n" +
                    "   vec4 color = texture2D(u_TextureUnit, (gl_PointCoord + v_Location) * 0.333333);" +

                    "    gl_FragColor = vec4(v_Color, 1.0) * vec4(color.rgb, 1.0);\n" +
                    "}\n");
        }
        Log.i("Test", "User 1");
        tag = null;
        scratchA += 1;
        tag = null;
        scratchB += 1;
        tag = null;
        scratchA += 1;
        tag = null;
        // Rotates sprite coordinates about the centre by v_ElapsedTime * v_Theta, then does the
        // same 1/3 atlas lookup, and ignores v_Color. Alpha fades to 0 between distance 0.45 and
        // 0.48 from the centre. Rotation can push corners past the cell edge, but any point within
        // 0.48 stays within 0.5 after rotating, so the visible circle never shows a neighbouring
        // cell.
        return new ParticleProgram(context, idx, "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                "   precision highp float;\n" +
                "#else \n" +
                "   precision mediump float;\n" +
                "#endif \n" +
                "uniform sampler2D u_TextureUnit;\n" +
                "varying vec3 v_Color;\n" +
                "varying float v_ElapsedTime;\n" +
                "varying float v_Theta;\n" +
                "varying vec2 v_Location;\n" +
                "vec2 rotate(vec2 r, float angle)\n" +
                "{\n" +
                "    vec2 vRot = vec2(cos(angle), sin(angle));\n" +
                "    mat2 textureRot;\n" +
                "    textureRot[0] = vec2(vRot.x, -vRot.y);\n" +
                "    textureRot[1] = vec2(vRot.y, vRot.x);\n" +
                "    return textureRot * r;\n" +
                "}" +
                "void main()\n" +
                "{\n" +
                "    vec4 color;\n" +
                "    vec2 coord = gl_PointCoord;\n" +
                "    float ds = distance(coord,vec2(0.5));" +

                "        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) * 0.333333);\n" +
                "    float al = 1.0 - smoothstep(0.45,0.48,ds);" +
                "   gl_FragColor = vec4(color.rgb, al*color.a);" +
                "}\n");
    }
}
