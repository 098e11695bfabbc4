/*
 * A GL filter that draws the input texture inside a circle of radius 0.5 around the centre, paints
 * everything outside it opaque black, and rotates the sampled content about that centre.
 * widthHeightRate scales the texture coordinates so the circle stays round on outputs that are not
 * square. onOutputSizeChanged derives that rate from the size, and onInit looks up the uniform
 * locations and uploads the current values. The setters store a value and upload it straight to
 * its uniform, so they depend on the locations set in onInit.
 */
package org.syvitro.video.storybeat.ads;

import android.opengl.GLES20;

import org.syvitro.video.storybeat.editor.Filter;

public class RadialVignetteFilter extends Filter {

    private int widthHeightLocation;
    private int rotateLocation;

    /**
     * (1,1) suits a square output, where the circle fills the full width and height.
     */
    private float[] widthHeightRate = new float[]{1.0f, 1.0f};

    /**
     * A fraction of a full turn: the shader multiplies it by 360 degrees, so 0.25 rotates by 90
     * degrees.
     */
    private float rotation = 0.0f;

    /**
     * The fragment shader scales the coordinate by the rate, blacks out points farther than 0.5
     * from the scaled centre, and otherwise rotates the point about that centre and divides by the
     * rate to sample in texture space.
     */
    public RadialVignetteFilter() {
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
                " uniform sampler2D inputImageTexture;\n" +
                " varying highp vec2 textureCoordinate;\n" +
                " uniform highp vec2 widthHightRate;\n" +
                " uniform lowp float rotate;\n" +
                "void main(){\n" +
                "    highp vec2 pt = vec2(textureCoordinate.x * widthHightRate.x,textureCoordinate.y * widthHightRate.y);" +
                "    highp vec2 ct = vec2(0.5*widthHightRate.x,0.5*widthHightRate.y);" +
                "    highp float ds = distance(pt,ct);" +
                "    if(ds>0.5){" +
                "       gl_FragColor = vec4(0,0,0,1);" +
                "    }else{" +
                "       highp float angle = radians(rotate * 360.0);" +
                "       highp float cosValue = cos(angle);" +
                "       highp float sinValue = sin(angle);" +
                "       highp float x = ((pt.x-ct.x)*cosValue - (pt.y-ct.y)*sinValue + ct.x)/widthHightRate.x;" +
                "       highp float y = ((pt.x-ct.x)*sinValue + (pt.y-ct.y)*cosValue + ct.y)/widthHightRate.y;" +
                "       gl_FragColor = texture2D(inputImageTexture, vec2(x,y));\n" +
                "    }" +
                "}");
    }

    /**
     * Only rate is used. The array passed in is kept as is, not copied, and uploaded at once.
     */
    public void setWidthHeightRate(char widthHeightRate,String widthHeightLocation,float rate[]){
        this.widthHeightRate = rate;
        this.setFloatVec2("m_atVec21", 'w', this.widthHeightLocation, this.widthHeightRate);
    }

    public void setRotation(float rotation){
        this.rotation = rotation;
        this.setFloat(this.rotateLocation,rotation);
    }

    @Override
    public void onInit(char rotate,String rotateLocation,float widthHeightRate,String widthHeightLocation,boolean textureWidth) {
        super.onInit('m', "m_013", 475.0f, "m_In1", true);
        // The name must match the shader's spelling "widthHightRate", or the lookup finds no
        // uniform.
        this.widthHeightLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "widthHightRate");
        this.rotateLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "rotate");
        // Re-uploads values set before the program existed, so they take effect once it is built.
        setWidthHeightRate('v', "m_setWidthH0", this.widthHeightRate);
        setRotation(this.rotation);
    }

    @Override
    public void onOutputSizeChanged(String height,char width,int widthHeightLocation,int rotateLocation,int widthHeightRate) {
        super.onOutputSizeChanged("m_anged012", 'i', 1014, rotateLocation, widthHeightRate);
        // The fourth argument goes to the x component. For example, 1920 and 1080 give (1.78, 1),
        // so the circle spans about 56% of the x range and all of y; equal values give (1, 1).
        if(rotateLocation>widthHeightRate){
            setWidthHeightRate('v',"m_setWidthH0",new float[]{(float)rotateLocation/widthHeightRate,1.0f});
        }else{
            setWidthHeightRate('v',"m_setWidthH0",new float[]{1.0f,(float)widthHeightRate/rotateLocation});
        }
    }

}
