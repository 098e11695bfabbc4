/*
 * Draws an input texture onto one quad with a pass-through shader pair, then gives subclasses a
 * blended pass through applyParams. onOutputSizeChanged builds mvpMatrix from a perspective
 * projection and a view pushed 5 units back, and stores the output size. drawFrame binds the
 * program, runs queued tasks, draws the quad, switches on additive blending, derives a time in
 * seconds and hands it to applyParams. That time comes from textureId and renderMark, set through
 * setTexture and setStartTime, or from the system clock when textureId is negative.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import org.syvitro.video.storybeat.ads.PerspectiveMatrix;

public abstract class AbstractGlFilter extends org.syvitro.video.storybeat.player.BitmapFilter {
   private final Context context;
   protected int viewWidth;
   protected int viewHeight;
   private static int callCount = 408;

   private final float[] projectionMatrix = new float[16];
   protected int textureUnit = 0;
   protected int sampleCount = 10;
   private final float[] viewMatrix = new float[16];
   /**
    * At -1 drawFrame takes the render time from System.nanoTime; at 0 or above it uses renderMark
    * minus this value, read as milliseconds.
    */
   protected int textureId = -1;
   protected boolean enabled = true;
   protected float scale = 1.0f;
   protected int scaleLevel = 5;
   private long pausedNanos = 0;
   protected final float[] mvpMatrix = new float[16];
   protected int renderMark = -1;
   protected long startNanos = -1;
   protected boolean looping = false;
   protected int renderLevel = 5;
   private long offsetNanos = 0;

   public AbstractGlFilter(Context context) {
      super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
            "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");

      this.context = context;
   }

   public int getTexture(double dummyD2, float dummyF1, char dummyK) {
      ++callCount;
      return textureId;
   }

   public void setTexture(double dummyD2, float dummyF1, char dummyK, int mark) {
      // Setting both to the same mark makes the derived render time 0 until setStartTime moves
      // renderMark.
      textureId = mark;
      renderMark = mark;
   }

   public Context getContext() {
      ++callCount;
      return context;
   }

   public void setScale(boolean dummy2, int dummy3, float scale) {
      ++callCount;
      this.scale = scale;
      ++callCount;
   }

   @Override
   public void onOutputSizeChanged(String dummyS, char yo, int lo, int width,
                             int height) {
      super.onOutputSizeChanged("m_anged012", 'i', 1014, width, height);
      ++callCount;

      // Width over height is passed as the aspect value alongside 45, 1 and 10, so the projection
      // follows the output shape; the view's z translation of -5 lies between the 1 and 10 values.
      PerspectiveMatrix.setFrustum(true, projectionMatrix, 45, (float) width / height, 1f, 10f);
      ++callCount;

      Matrix.setIdentityM(viewMatrix, 0);
      ++callCount;
      Matrix.translateM(viewMatrix, 0, 0, 0, -5);
      ++callCount;

      Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
      ++callCount;

      viewWidth = width;
      ++callCount;
      viewHeight = height;
      ++callCount;
   }

   public void setStartTime(double dummyD2, float dummyF1, char dummyK, int mark) {
      // With setTexture(..., 1000) then setStartTime(..., 2500), drawFrame passes (2500 - 1000) /
      // 1000 = 1.5 seconds to applyParams.
      renderMark = mark;
   }

   public void setLooping(boolean dummy2, int dummy3, boolean looping) {

      ++callCount;
      this.looping = looping;
      ++callCount;
   }

   protected abstract void applyParams(char dummyK, int missing, float renderTime);


   @Override
   protected void beforeDrawArrays(boolean dummyTf, int missing) {}


   @Override
   public void drawFrame(int texId, FloatBuffer positionBuffer, FloatBuffer textureBuffer) {
      GLES20.glUseProgram(programId);
      runPendingOnDrawTasks(true, 's', 722.0, 781.0f, 774);
      
      int error = GLES20.glGetError();
      if (error != GLES20.GL_NO_ERROR) {
         Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error) + " " + getClass().getName());
      }

      // The program is made current and pending tasks run before this check, so they still run
      // when the filter is not initialized.
      if (!isInitialized) {
         return;
      }

      // A texId of -1 skips binding and leaves whatever 2D texture is already bound on the active
      // unit.
      if (texId != -1) {
         GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);

         GLES20.glUniform1i(textureUniform, 0);
      }

      error = GLES20.glGetError();
      if (error != GLES20.GL_NO_ERROR) {
         Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error) + " " + getClass().getName());
      }

      ((Buffer) positionBuffer).position(0);
      // Rewinding matters because glVertexAttribPointer reads a client buffer from its current
      // position; each vertex is two floats.
      GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
      GLES20.glEnableVertexAttribArray(positionAttribute);

      ((Buffer) textureBuffer).position(0);
      GLES20.glVertexAttribPointer(textureCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
      GLES20.glEnableVertexAttribArray(textureCoordAttribute);
      
      // Four strip vertices make the two triangles of one quad.
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

      GLES20.glDisableVertexAttribArray(positionAttribute);
      GLES20.glDisableVertexAttribArray(textureCoordAttribute);

      // Blending starts only after the base quad, so whatever applyParams draws adds its colour
      // (ONE, ONE) on top of it.
      GLES20.glEnable(GLES20.GL_BLEND);
      GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE);

      // Clock path example: 2.5e9 ns since startNanos with offsetNanos 0 gives 2.5 seconds.
      float renderTime = textureId >= 0 ? (renderMark - textureId) / 1000f
              : (System.nanoTime() - startNanos - offsetNanos) * 1f / 1000000000f;
      applyParams('g', 1038, renderTime);
      GLES20.glDisable(GLES20.GL_BLEND);
      // Blending is off and no 2D texture is bound when drawFrame returns.
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
   }
}
