/*
 * Filter subclass that feeds an integer mode into the shader uniform "mirrorsyle". The mode given
 * to the constructor reaches the shader only after onInit has found the uniform's location.
 */
package org.syvitro.video.storybeat.media;

import android.opengl.GLES20;

import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.player.FilterInterface;

public class MirrorFilter extends Filter implements FilterInterface {

    private int mirrored;

    private int mirrorLocation;
    private static float counter = 301.0F;


    public MirrorFilter(String vertexShader, String fragmentShader, int mode){
        super(vertexShader, fragmentShader);
        counter += 1.0F;
        mirrored = mode;
        counter += 1.0F;
    }

    @Override
    public void onInit(char p, String p2, float f, String p1, boolean b){
        super.onInit('m', "m_013", 475, "m_In1", true);
        // The uniform lookup needs the program handle.
        int location = getProgram(787,"m_getPr0");
        this.mirrorLocation =  GLES20.glGetUniformLocation(location, "mirrorsyle");
        // Re-sends the stored mode now that the location is valid.
        setMirrored(true, "m_setMirr0", this.mirrored);
    }

    /**
     * Stores the mode and uploads it to the current location. Before onInit, the location is
     * still the field default.
     */
    public void setMirrored(boolean b, String p, int mirror) {
        this.mirrored = mirror;
        setInteger(mirrorLocation, mirrored);
    }
}
