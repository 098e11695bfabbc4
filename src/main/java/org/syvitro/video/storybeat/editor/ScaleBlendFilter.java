/*
 * Renders its input mixed with a second sample of itself, in one of two shader modes picked by the
 * scaleType uniform: below 0.5 a copy zoomed about the centre by mscale, otherwise the mean of two
 * horizontally shifted samples, each mixed in at 35%. Java fields mirror the uniforms: scale feeds
 * mscale through setIntensity and mode feeds scaleType through setMode. onInit looks up both
 * uniform locations and resends the stored values, and animate then steps scale once per call.
 */
package org.syvitro.video.storybeat.editor;

import android.opengl.GLES20;

public class ScaleBlendFilter extends Filter implements org.syvitro.video.storybeat.player.FilterInterface {
   private static double seed = 416.0;

   int scaleUniform = 0;
   int mode = 0;
   float scale = 1.0f;
   int scaleTypeUniform = 0;
   boolean forward = true;

   public ScaleBlendFilter() {
      // Zoom example: mscale 2 maps x 0.75 to (0.5 + 0.75) / 2 = 0.625; with mscale 0.5, x 0.1
      // maps to -0.3, outside the texture, so that pixel stays unmixed.
      super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
            "#ifdef GL_FRAGMENT_PRECISION_HIGH \n   precision highp float;\n#else \n   precision mediump float;\n#endif \nvarying vec2 textureCoordinate;uniform sampler2D inputImageTexture;uniform float scaleType;uniform float mscale;void main(){     if(scaleType<0.5){         float x = ((mscale - 1.0)*0.5 + textureCoordinate.x)/mscale;          float y = ((mscale - 1.0)*0.5 + textureCoordinate.y)/mscale;          vec4 base = texture2D(inputImageTexture, textureCoordinate.xy);         if(x>1.0 || y>1.0 || x<0.0 || y<0.0){             gl_FragColor = base;         }else{             vec4 overlay = texture2D(inputImageTexture, vec2(x,y));             gl_FragColor = vec4(mix(base.rgb,overlay.rgb,base.a*0.35),base.a);\n         }     }else{         vec4 base = texture2D(inputImageTexture, textureCoordinate.xy);         vec2 newCoor = textureCoordinate.xy;         newCoor.x = textureCoordinate.x - 0.05*mscale;         vec4 base2 = base;         if(newCoor.x>=0.0)base2 = texture2D(inputImageTexture, newCoor.xy);         newCoor.x = textureCoordinate.x + 0.1*mscale;         vec4 base3 = base;         if(newCoor.x<=1.0)base3 = texture2D(inputImageTexture, newCoor.xy);         base2 = vec4(mix(base2.rgb,base3.rgb,0.5),base.a);         gl_FragColor = vec4(mix(base.rgb,base2.rgb,0.35),base.a);     } }");
   }

   public void setIntensity(boolean dummy, float intensity) {
      this.scale = intensity;
      setFloat(scaleUniform, this.scale);
   }

   /**
    * Mode 0 climbs by 0.1 and drops back to 1.0 once scale reaches 2.0; any other mode moves 0.075
    * per call between 0 and 1 and reverses at each end, so starting from 0 it takes 14 calls to
    * hit the clamp at 1.
    */
   public void animate(char dummy3, int dummy4) {
      if (mode == 0) {
         scale += 0.1;
         if (scale >= 2.0) {
            scale = 1.0f;
         }
         setIntensity(true, scale);
      } else {
         if (forward) {
            scale += (1.0 - 0) * 0.075;

            if (scale >= 1) {
               scale = 1;
               forward = false;
            }
         } else {
            scale -= (1.0 - 0) * 0.075;

            if (scale <= 0) {
               scale = 0;
               forward = true;
            }
         }
         setIntensity(true, scale);
      }
   }

   public void setMode(float dummy2, int mode) {
      seed += 1.0;

      this.mode = mode;

      seed += 1.0;
      // Mode 0 selects the zoom branch and any positive mode the shifted-sample branch, because
      // the shader tests scaleType < 0.5.
      setFloat(scaleTypeUniform, this.mode * 1.0f);
      seed += 1.0;
   }

   @Override
   public void onInit(char dummy, String dummyS, float dummyF, String dummyString, boolean fls) {
      super.onInit('m', "m_013", 475.0f, "m_In1", true);
      scaleUniform = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "mscale");
      setIntensity(true, scale);
      scaleTypeUniform = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "scaleType");
      setMode(1423.0f, mode);
   }
}
