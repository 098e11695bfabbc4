/*
 * GLES20 filter that draws the input texture plain or colour-inverted, in one of two modes chosen
 * by the reverseType uniform. Below 0.5, the whole frame is sampled, and when isReverse is above
 * 0.5 it is blended toward its inverse by alpha times mixturePercent. Otherwise the outer thirds
 * show shifted copies of the middle third, optionally inverted, while the middle is drawn plain.
 * onInit must run first to look up the uniform locations that every setter writes to. onFrameTick
 * then flips inversion periodically.
 */
package org.syvitro.video.storybeat.ads;

import android.opengl.GLES20;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.player.FilterInterface;

public class ReverseFilter
    extends Filter implements FilterInterface {

    public ReverseFilter(){
        // Whole-frame example: with alpha 1 and mixturePercent 0.5, red 0.2 becomes mix(0.2, 0.8,
        // 0.5) = 0.5. Strip example: a fragment at x = 0.1 samples x = 0.43 and one at x = 0.9
        // samples x = 0.57, so both outer thirds repeat the middle third.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 transformMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                        "   precision highp float;\n" +
                        "#else \n" +
                        "   precision mediump float;\n" +
                        "#endif \n" +
                        " varying vec2 textureCoordinate;\n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform float reverseType;\n" +
                        " uniform float isReverse;\n"+
                        " uniform float mixturePercent;\n"+
                        " void main()\n" +
                        " {\n" +
                        "   if(reverseType<0.5){" +
                        "       vec4 base = texture2D(inputImageTexture, textureCoordinate.xy);" +
                        "       if(isReverse > 0.5){" +
                        "           vec4 newColor = vec4(1.0 - base.r, 1.0 - base.g, 1.0 - base.b ,base.a);" +
                        "           gl_FragColor = vec4(mix(base.rgb,newColor.rgb,base.a*mixturePercent),base.a);" +
                        "       }else{" +
                        "           gl_FragColor = base;" +
                        "       }" +
                        "   }else{" +
                        "       vec2 texture = textureCoordinate.xy;" +
                        "       vec4 base = vec4(1.0);" +
                        "       if (texture.x < 0.33){" +
                        "           texture.x = texture.x + 0.33;" +
                        "           base = texture2D(inputImageTexture, texture.xy);" +
                        "           if(isReverse > 0.5)" +
                        "              base = vec4(1.0 - base.r, 1.0 - base.g, 1.0 - base.b ,base.a);" +
                        "       }else if (texture.x >0.66){" +
                        "           texture.x = texture.x - 0.33;" +
                        "           base = texture2D(inputImageTexture, texture.xy);" +
                        "           if(isReverse > 0.5)" +
                        "              base = vec4(1.0 - base.r, 1.0 - base.g, 1.0 - base.b ,base.a);" +
                        "       }else{" +
                        "           base = texture2D(inputImageTexture, textureCoordinate.xy);" +
                        "       }" +
                        "       gl_FragColor = base;" +
                        "   }" +
                        " }"
        );
    }

    /**
     * Uniform locations hold 0 until onInit fills them from the compiled program.
     */
    int reverseTypeLocation = 0;
    /**
     * Current inversion state; setReverseEnabled writes it to isReverse, and onFrameTick flips it.
     */
    boolean reverseEnabled = true;
    /**
     * Ticks since the last flip, kept in the range 0 to 8 between calls.
     */
    int frameCounter = 0;
    /**
     * Last value given to setMixturePercent; onInit sends it again once the location is known.
     */
    int mixturePercent = 0;
    int mixturePercentLocation = 0;
    int reverseEnabledLocation = 0;
    /**
     * Writes percent as a float to the reverseType uniform. The shader compares that value with
     * 0.5, so 0 gives whole-frame mode and any percent of 1 or more gives strip mode.
     */
    public void setMixturePercent(boolean bDebug, double ret_noise, int percent){
        mixturePercent = percent;
        setFloat(reverseTypeLocation, 1.0f*mixturePercent);
    }
    public void onFrameTick(char cRandomP, String sDebug) {
        // Flip the colour inversion every ninth tick
        frameCounter++;
        // Trace from 0: ticks one to eight leave the counter at 1 to 8. The ninth makes it 9,
        // which passes the test, resets it to 0 and inverts the current state.
        if(frameCounter > 8){
            frameCounter = 0;
            setReverseEnabled("m_verse1", true, !reverseEnabled);
        }
    }

    @Override
    public void onInit(char cRandomP, String sDebug, float ret_noise, String expPosition, boolean bFirst) {
        super.onInit('m', "m_013", 475.0f, "m_In1", true);

        // Each location is fetched before the setter that uses it runs, so setFloat never receives
        // the fields' initial 0.
        reverseTypeLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "reverseType");
        // Sends the stored percent, 0 by default, so the filter starts in whole-frame mode unless
        // a value was set earlier.
        setMixturePercent(true, 986.0, mixturePercent);
        mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "mixturePercent");
        // The value given to setMixturePercent picks the mode; the whole-frame mode inverts fully.
        setFloat(mixturePercentLocation, 1.0f);
        reverseEnabledLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "isReverse");
        // Sends the stored state, true by default, so isReverse starts at 1.0.
        setReverseEnabled("m_verse1", true, reverseEnabled);
    }

    /**
     * Records the state and writes 1.0 or 0.0 to isReverse. Call it after onInit has set
     * reverseEnabledLocation.
     */
    public void setReverseEnabled( String str_sPosition, boolean bType, boolean index){
        reverseEnabled = index;
        setFloat(reverseEnabledLocation, index ? 1.0f:0.0f);
    }
}
