/*
 * Shader filter that turns parts of a frame gray using the luminance weights 0.299, 0.587 and
 * 0.114. The ProcType uniform picks the mode. Below 0.5, a wipe keeps the original color where the
 * texture x coordinate is at most the process uniform and grays the rest. Otherwise the frame is
 * split into four quadrants, each sampling the image's centre region shifted by 0.25, and only one
 * quadrant keeps its color in each unit band of process. onInit looks up both uniform locations
 * and pushes the stored stage and progress, after which advanceProgress steps progress once per
 * call and wraps it.
 */
package org.syvitro.video.storybeat;

import android.opengl.GLES20;

import org.syvitro.video.storybeat.player.FilterInterface;
import org.syvitro.video.storybeat.editor.Filter;

public class GrayWipeFilter extends Filter implements FilterInterface {
    /**
     * Uniform locations for process and ProcType, which stay 0 until onInit queries the program.
     */
    int processLocation;

    int procTypeLocation;
    /**
     * Sent to ProcType as a float, so 0 selects the wipe and any value of 1 or more selects
     * quadrant mode.
     */
    int stage;

    /**
     * The wipe boundary in 0..1 for stage 0, and the quadrant phase in 0..4 otherwise.
     */
    float progress;

    private static double instanceCount = 734;

    public GrayWipeFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}", " varying highp vec2 textureCoordinate; uniform sampler2D inputImageTexture; uniform highp float ProcType; uniform highp float process; void main() {     if(ProcType<0.5){         highp vec4 base = texture2D(inputImageTexture, textureCoordinate.xy);         if(textureCoordinate.x<=process){            gl_FragColor = base;         }else{            highp float cintensity = 0.299*base.r + 0.587*base.g + 0.114*base.b;            gl_FragColor = vec4(cintensity,cintensity,cintensity,base.a);         }     }else{         highp vec2 texture = textureCoordinate.xy;         if (texture.x <= 0.5 && texture.y <= 0.5){             texture.x = texture.x + 0.25 ;             texture.y = texture.y + 0.25 ;             highp vec4 base = texture2D(inputImageTexture, texture.xy);             if(process>0.99){                 highp float cintensity = 0.299*base.r + 0.587*base.g + 0.114*base.b;                 gl_FragColor = vec4(cintensity,cintensity,cintensity,base.a);             }else{                 gl_FragColor = base;             }         }else if (texture.y > 0.5 && texture.x <= 0.5 ){             texture.x = texture.x + 0.25 ;             texture.y = texture.y - 0.25 ;             highp vec4 base = texture2D(inputImageTexture, texture.xy);             if(process>2.99 || process<1.99){                 highp float cintensity = 0.299*base.r + 0.587*base.g + 0.114*base.b;                 gl_FragColor = vec4(cintensity,cintensity,cintensity,base.a);             }else{                 gl_FragColor = base;             }         }else if (texture.y > 0.5 && texture.x > 0.5){             texture.x = texture.x - 0.25 ;             texture.y = texture.y - 0.25 ;             highp vec4 base = texture2D(inputImageTexture, texture.xy);             if(process<2.99){                 highp float cintensity = 0.299*base.r + 0.587*base.g + 0.114*base.b;                 gl_FragColor = vec4(cintensity,cintensity,cintensity,base.a);             }else{                 gl_FragColor = base;             }         }else{             texture.x = texture.x - 0.25 ;             texture.y = texture.y + 0.25 ;             highp vec4 base = texture2D(inputImageTexture, texture.xy);             if(process>1.99 || process<0.99){                 highp float cintensity = 0.299*base.r + 0.587*base.g + 0.114*base.b;                 gl_FragColor = vec4(cintensity,cintensity,cintensity,base.a);             }else{                 gl_FragColor = base;             }         }     } }");
        this.processLocation = 0;
        this.stage = 0;
        this.progress = 0;
        this.procTypeLocation = 0;
        instanceCount = instanceCount + 1;
    }

    public void setProgress(boolean b, float progress) {
        this.progress = progress;
        setFloat(this.processLocation, this.progress);
    }

    public void setStage(double dummyValue, float dummyFloat, int stage) {
        this.stage = stage;
        setFloat(this.procTypeLocation, this.stage * 1f);
    }

    @Override
    public void onInit(char size, String color, float z, String multiplier, boolean createEnglishFonts) {
        super.onInit('m', "m_013", 475.0f, "m_In1", true);
        this.processLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "process");
        this.procTypeLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "ProcType");
        // Resends the stored values now that the locations come from the linked program.
        setProgress(true, this.progress);
        setStage(818.0d, 889.0f, this.stage);
    }

    // Stage 0 wipes across the frame (0..1); other stages step through the four quadrants (0..4).
    public void advanceProgress(int height, boolean include, float toggleFullscreen) {
        if (this.stage < 1) {
            // Steps of 0.03 wrap back to 0 once progress passes 1, which takes about 34 calls.
            this.progress = this.progress + 0.03f;
            if (this.progress > 1.0f) {
                this.progress = 0.0f;
            }
        } else {
            // Each step here is 0.1, so each quadrant stays in color for about 10 calls. Below
            // 0.99 it is the quadrant with x and y at most 0.5, up to 1.99 the one with x above
            // 0.5, up to 2.99 the one with y above 0.5, and after that the one with both above
            // 0.5.
            this.progress = this.progress + 0.1f;
            if (this.progress > 4.0f) {
                this.progress = 0.0f;
            }
        }
        setProgress(true, this.progress);
    }
}
