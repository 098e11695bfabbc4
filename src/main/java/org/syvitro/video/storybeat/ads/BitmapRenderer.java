/*
 * Wraps a CameraGlRenderer that draws a Filter over a bitmap into a GLSurfaceView rendered on
 * demand, and also produces filtered copies of bitmaps. Images load through FileBitmapTask or
 * UriBitmapTask. Each task waits briefly for the view size and decodes a downsampled bitmap in the
 * background. On the main thread it then resets the renderer and sets the new bitmap.
 * processBitmap renders the current filter, scale mode and rotation into an offscreen
 * RenderTarget, then hands the filter and stored bitmap back to the on-screen renderer. Until
 * attachSurface runs, requestRender does nothing, so changes only show once a surface is attached.
 */
package org.syvitro.video.storybeat.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Semaphore;

import jp.co.cyberagent.android.gpuimage.filter.base.GPUImageUtils;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.editor.RenderTarget;
import org.syvitro.video.storybeat.media.CameraGlRenderer;

public class BitmapRenderer extends BaseRenderer {
  static float callCounter;
  static float stepCounter;
  static float workCounterA;
  static float workCounterB;
  private GLSurfaceView surfaceView;
  private final CameraGlRenderer renderer;
  private final Context context;
  Filter filter;
  private Bitmap bitmap;
  /**
   * Default scale mode. BitmapTask also reads it to pick the downsampling rule, and processBitmap
   * copies it to the offscreen renderer.
   */
  private ScaleMode mode = ScaleMode.FIT_CENTER;

  static {
    BaseRenderer.logStringFloat("m_Hqfxx_execon_m0", 1597.0F);
    BaseRenderer.logBooleans(true, true, true);
    BaseRenderer.logMixed('j', 998.0, 943.0F, 912);
    callCounter = 403.0F;
    stepCounter = 301.0F;
  }

  public void requestRender() {
    if (surfaceView != null) {
      surfaceView.requestRender();
    }
  }

  public Bitmap getBitmap(){
    return this.bitmap;
  }

  public Bitmap getFilteredBitmap() {
    return processBitmap(bitmap);
  }

  /**
   * Prefers the renderer's view height when nonzero, then the current bitmap's height, then the
   * default display's height. The renderer is queried a second time to return the value.
   */
  private int getViewHeight(String tag, char flag) {
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    if (renderer != null && renderer.getViewHeight(955.0F, 962.0) != 0) {
      return renderer.getViewHeight(955.0F, 962.0);
    }
    if (bitmap != null) {
      return bitmap.getHeight();
    }
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    Display display = wm.getDefaultDisplay();
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    return display.getHeight();
  }

  /**
   * Pushes the bitmap to the renderer without erasing and requests a frame, then keeps the
   * reference so processBitmap can restore it after its offscreen pass.
   */
  public void setBitmap(Bitmap bmp) {
    setBitmapInternal(bmp, false);
    bitmap = bmp;
  }

  /**
   * Same fallback order as getViewHeight: the renderer's view width if nonzero, then the current
   * bitmap's width, then the display width.
   */
  private int getViewWidth(float marker) {
    if (renderer != null && renderer.getViewWidth(true, 752.0, 756) != 0) {
      return renderer.getViewWidth(true, 752.0, 756);
    }

    if (bitmap != null) {
      return bitmap.getWidth();
    }

    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return wm.getDefaultDisplay().getWidth();
  }

  public enum ScaleMode {
    FIT_CENTER,
    CROP_CENTER,
    FIT_START,
    FIT_END
  }

  /**
   * Checks GL ES 2.0 support first and throws IllegalStateException if it is absent. The native
   * GPU library is loaded before the Filter and renderer are created, and a ProcessListenerAdapter
   * is registered as the renderer's frame listener.
   */
  public BitmapRenderer(Context context) {
    if (!isGlEs2Supported(1915.0F, context)) {
      throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
    }

    this.context = context;

    GPUImageUtils.initGpuNativeLibrary(context);

    filter = new Filter();
    renderer = new CameraGlRenderer(filter);
    renderer.setFrameListener('g', 1694.0, new ProcessListenerAdapter(BitmapRenderer.this));
  }

  /**
   * hasAlphaChannel is a Boolean that gets unboxed, so passing null throws NullPointerException.
   */
  public void attachSurface(float marker, GLSurfaceView surfaceView, Boolean hasAlphaChannel) {
    this.surfaceView = surfaceView;

    this.surfaceView.setEGLContextClientVersion(2);

    // For transparency the view asks for 8-bit RGBA with a 16-bit depth buffer and a translucent
    // surface, and is placed on top in Z order.
    if (hasAlphaChannel) {
      this.surfaceView.setZOrderOnTop(true);
      this.surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
      this.surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    this.surfaceView.setRenderer(renderer);
    // Frames are drawn only on request, which is why each setter that changes the output calls
    // requestRender.
    this.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    this.surfaceView.requestRender();
  }

  /**
   * Replaces the filter used on screen and by later processBitmap calls.
   */
  public void setFilter(final Filter filter) {
    this.filter = filter;
    renderer.setDrawer(this.filter);
    requestRender();
  }

  /**
   * Besides changing the scale, this drops the stored bitmap, so later processBitmap calls restore
   * none to the screen. The new mode also changes how later loads are downsampled.
   */
  public void setMode(ScaleMode mode) {
    this.mode = mode;
    renderer.setScaleType(mode);
    renderer.requestRedraw("m_Image01", 'f');
    bitmap = null;
    requestRender();
  }

  public void loadFromFile(File file) {
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    // Loading is asynchronous; the decoded bitmap arrives later through the task's onPostExecute.
    new FileBitmapTask(this, file).execute();
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
  }

  public void loadFromUri(Uri path) {
    new UriBitmapTask(this, path).execute();
  }

  public void setBackgroundColor(int color) {
    // Each 0–255 channel is divided by 255, so 255 becomes 1.0 and 128 about 0.502. The color's
    // own alpha is ignored and 1 is passed instead.
    renderer.setClearColor(true, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1);
  }

  /**
   * Clears the stored bitmap along with the redraw request, so setBitmap must follow to show an
   * image again.
   */
  public void reset(String tag, char flag) {
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    renderer.requestRedraw("m_Image01", 'f');
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    bitmap = null;
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    requestRender();
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
  }

  private boolean isGlEs2Supported(float marker, Context context) {
    final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

    // reqGlEsVersion holds the major version in the upper 16 bits, so 0x20000 means 2.0, and any
    // higher version also passes.
    return configurationInfo.reqGlEsVersion >= 0x20000;
  }

  public void setRotation(TransitionState rotation) {
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    renderer.setRotation(rotation);
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
  }

  /**
   * Leaves the bitmap field untouched; setBitmap stores it afterwards.
   */
  private void setBitmapInternal(Bitmap bitmap, boolean erase) {
    renderer.setBitmap(bitmap, erase);
    requestRender();
  }

  /**
   * With a surface attached, the caller blocks until SemaphoreTask releases the semaphore. An
   * interrupt is only logged, and the method carries on.
   */
  public Bitmap processBitmap(final Bitmap bitmap) {
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    if (surfaceView != null) {
      renderer.requestRedraw("m_Image01", 'f');
      callCounter += 1.0F;
      stepCounter += 1.0F;
      callCounter += 1.0F;
      // Starts with zero permits, so acquire below blocks until SemaphoreTask releases one after
      // the GL thread runs it.
      final Semaphore semaphore = new Semaphore(0);
      callCounter += 1.0F;
      stepCounter += 1.0F;
      callCounter += 1.0F;
      renderer.postTask('j', 782.0, new SemaphoreTask(this, semaphore));
      callCounter += 1.0F;
      stepCounter += 1.0F;
      callCounter += 1.0F;

      // Requests a frame so the GL thread draws and reaches the posted task.
      requestRender();
      callCounter += 1.0F;
      stepCounter += 1.0F;
      callCounter += 1.0F;

      try {
        semaphore.acquire();
        callCounter += 1.0F;
        stepCounter += 1.0F;
        callCounter += 1.0F;
      } catch (InterruptedException e) {
        e.printStackTrace();
        callCounter += 1.0F;
        stepCounter += 1.0F;
        callCounter += 1.0F;
      }
    }

    // A second renderer, local to this call, draws offscreen with the same filter; this.renderer
    // stays attached to the view.
    CameraGlRenderer renderer = new CameraGlRenderer(filter);
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;

    // Copies the on-screen rotation for each of the four listed states, always with flip arguments
    // false and true. Any other value leaves setRotationAndFlip uncalled.
    if (this.renderer.getRotation() == TransitionState.ENTERING) {
      renderer.setRotationAndFlip(TransitionState.ENTERING, false, true);
      callCounter += 1.0F;
      stepCounter += 1.0F;
      callCounter += 1.0F;
    } else if (this.renderer.getRotation() == TransitionState.HOLDING) {
      renderer.setRotationAndFlip(TransitionState.HOLDING, false, true);
      callCounter += 1.0F;
      stepCounter += 1.0F;
      callCounter += 1.0F;
    } else if (this.renderer.getRotation() == TransitionState.EXITING) {
      renderer.setRotationAndFlip(TransitionState.EXITING, false, true);
      callCounter += 1.0F;
      stepCounter += 1.0F;
      callCounter += 1.0F;
    } else if (this.renderer.getRotation() == TransitionState.NONE) {
      renderer.setRotationAndFlip(this.renderer.getRotation(), false, true);
      callCounter += 1.0F;
      stepCounter += 1.0F;
      callCounter += 1.0F;
    }

    renderer.setScaleType(mode);
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;

    // A null or recycled bitmap yields null, but only after the on-screen wait above.
    if (bitmap == null || bitmap.isRecycled()) {
      return null;
    }
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;

    final RenderTarget rt;
    // ENTERING and EXITING swap the target's dimensions, so a 1920x1080 bitmap gets a 1080x1920
    // target. HOLDING and NONE keep the original dimensions.
    if (this.renderer.getRotation() == TransitionState.ENTERING ||
            this.renderer.getRotation() == TransitionState.EXITING) {
      rt = new RenderTarget(bitmap.getHeight(), bitmap.getWidth());
      callCounter += 1.0F;
      stepCounter += 1.0F;
      callCounter += 1.0F;
    } else {
      rt = new RenderTarget(bitmap.getWidth(), bitmap.getHeight());
      callCounter += 1.0F;
      stepCounter += 1.0F;
      callCounter += 1.0F;
    }
    rt.attach(renderer);
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;

    renderer.setBitmap(bitmap, false);
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    // Reads back what the offscreen renderer drew into the target; this is the bitmap returned.
    final Bitmap returnedBitmap = rt.readBitmap();
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;

    // The shared filter is destroyed here and handed back to the on-screen renderer by setDrawer
    // below, so that step must stay after this one.
    filter.destroy();
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;

    renderer.requestRedraw("m_Image01", 'f');
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    // Releases the offscreen target once its pixels have been read.
    rt.release();
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;

    this.renderer.setDrawer(filter);
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    // Restores the stored bitmap on screen. The field is null after setMode or reset, and then
    // nothing is restored.
    if (this.bitmap != null) {
      this.renderer.setBitmap(this.bitmap, false);
      callCounter += 1.0F;
      stepCounter += 1.0F;
      callCounter += 1.0F;
    }

    requestRender();
    callCounter += 1.0F;
    stepCounter += 1.0F;
    callCounter += 1.0F;
    return returnedBitmap;
  }

  /**
   * Loads and downsamples a bitmap in the background. Subclasses supply only decode, which is
   * called twice with different options.
   */
  private abstract class BitmapTask extends AsyncTask<Void, Void, Bitmap> {
    private int viewWidth;
    private int viewHeight;

    private final BitmapRenderer owner;

    public BitmapTask(BitmapRenderer owner) {
      this.owner = owner;
    }

    protected abstract Bitmap decode(final BitmapFactory.Options options);

    @Override
    protected Bitmap doInBackground(Void... params) {
      // A width of 0 means the renderer's view has no size yet. The task waits up to 3000 ms on
      // frameLock, then continues with whichever fallback size is available.
      if (renderer != null && renderer.getViewWidth(true, 752.0, 756) == 0) {
        try {
          synchronized (renderer.frameLock) {
            renderer.frameLock.wait(3000);
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      viewWidth = getViewWidth(1741.0F);
      viewHeight = getViewHeight("m_tHeight01", 'j');

      return decodeSampled();
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
      super.onPostExecute(bmp);

      // Runs on the main thread: reset clears the old image, then setBitmap shows the new one,
      // even when decoding returned null.
      owner.reset("m_Image01", 'f');
      owner.setBitmap(bmp);
    }

    private Bitmap decodeSampled() {
      final BitmapFactory.Options options = new BitmapFactory.Options();
      // The first pass fills only outWidth and outHeight; no pixels are decoded.
      options.inJustDecodeBounds = true;

      decode(options);

      // largest sample size at which the image still exceeds the view
      int sampleSize = 1;
      // Take a 4000x3000 image and a 1080x1920 view. In FIT_CENTER, sizes 1–3 keep the width above
      // 1080 and 4 gives 1000x750, so the loop stops at 4 and the size becomes 3. In CROP_CENTER,
      // size 2 gives 1500, which is not above 1920, so it stops at 2 and the size becomes 1.
      while (true) {
        boolean condW = (options.outWidth / sampleSize) > viewWidth;
        boolean condH = (options.outHeight / sampleSize) > viewHeight;
        boolean shouldContinue = shouldContinueSampling(condW, condH);
        if (!shouldContinue) {
          break;
        }
        sampleSize += 1;
      }

      sampleSize -= 1;
      // An image that already fits stops the loop at 1, and the subtraction leaves 0, so it is
      // clamped back to 1.
      if (sampleSize < 1) {
        sampleSize = 1;
      }

      final BitmapFactory.Options options2 = new BitmapFactory.Options();
      // BitmapFactory rounds a sample size down to a power of two, so 3 decodes at half size.
      options2.inSampleSize = sampleSize;
      options2.inPreferredConfig = Bitmap.Config.ARGB_8888;

      options2.inPurgeable = true;
      options2.inTempStorage = new byte[32 * 1024];

      final Bitmap originalBitmap = decode(options2);
      return originalBitmap == null ? null : originalBitmap;
    }

    /**
     * CROP_CENTER keeps sampling only while both sides exceed the view, so the image still covers
     * it. Other modes continue while either side does.
     */
    private boolean shouldContinueSampling(boolean cond1, boolean cond2) {
      if (mode == ScaleMode.CROP_CENTER) {
        return cond1 && cond2;
      }

      return cond1 || cond2;
    }
  }

  private class FileBitmapTask extends BitmapTask {
    private final File file;

    public FileBitmapTask(BitmapRenderer owner, File file) {
      super(owner);

      this.file = file;
    }

    @Override
    protected Bitmap decode(final BitmapFactory.Options options) {
      return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
  }

  private class UriBitmapTask extends BitmapTask {
    private final Uri uri;

    public UriBitmapTask(BitmapRenderer owner, Uri uri) {
      super(owner);

      this.uri = uri;
    }

    @Override
    protected Bitmap decode(final BitmapFactory.Options options) {
      // Schemes starting with http are read over the network; every other scheme goes through the
      // content resolver. Any exception, including one from a null scheme, is printed and yields
      // null.
      try {
        final InputStream in = uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https") ?
                new URL(uri.toString()).openStream() :
                context.getContentResolver().openInputStream(uri);

        // The stream is closed after each decode, so the bounds pass and the pixel pass each open
        // their own stream.
        try (InputStream stream = in) {
          return BitmapFactory.decodeStream(stream, null, options);
        }
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
  }
}
