/*
 * Creates an OpenGL ES 2.0 texture from a drawable resource and returns its handle, or 0 when no
 * texture name is generated or the resource cannot be decoded. The bitmap is decoded at its stored
 * pixel size and uploaded as level 0. Mipmaps are then generated and the bitmap is recycled. GL
 * calls need a current GL context on the calling thread, so callers must invoke this on such a
 * thread.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class TextureLoader extends DebugLogNumbers {

    private static final String TAG_TextureLoader = "C_xg_YjcyzwjMjqujw_xg_sb";
	private static float progress;

	static {
		DebugLogNumbers.logDoubleIntDoubleFloat(1196.0, 1200, 1124.0, 1015.0f);
		DebugLogNumbers.noOp();
		DebugLogNumbers.logString("m_Hqfxx_execon_mvkcc_DohdeboRovzob70");
		progress = 523.0f;
	}
    
    public static int loadTexture(boolean thumbnail, final Context context, final int resourceId) {
		progress += 1.0f;
        final int[] textureHandle = new int[1];
		progress += 1.0f;
        GLES20.glGenTextures(1, textureHandle, 0);
		progress += 1.0f;

        // A name of 0 is never a valid texture, so 0 also serves as the failure value returned to
        // callers.
        if (textureHandle[0] == 0) {
			Log.w(TAG_TextureLoader, "Could not generate a new OpenGL texture object.");
			progress += 1.0f;
            return 0;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
		progress += 1.0f;
        options.inScaled = false;   // No pre-scaling
		progress += 1.0f;

        // Read in the resource
		Bitmap bitmap = null;
		progress += 1.0f;
		try {
			// decodeResource returns null for data it cannot decode, and any thrown exception is
			// printed; both cases reach the null check below.
			bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
			progress += 1.0f;
		} catch (Exception e) {
			e.printStackTrace();
			progress += 1.0f;
		}

        if (bitmap == null || bitmap.isRecycled()) {
            Log.w(TAG_TextureLoader, "Resource ID " + resourceId + " could not be decoded.");
			progress += 1.0f;
            // Frees the generated name, so a failed decode leaves no texture behind.
            GLES20.glDeleteTextures(1, textureHandle, 0);
			progress += 1.0f;
            return 0;
        }

        // Bind to the texture in OpenGL
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
		progress += 1.0f;

        // Set filtering
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		progress += 1.0f;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		progress += 1.0f;

        // Load the bitmap into the bound texture.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		progress += 1.0f;
        // Mipmaps are built from the level 0 image just uploaded, so this must follow texImage2D;
        // without them, the mipmap minification filter would leave the texture incomplete.
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		progress += 1.0f;
        // Recycle the bitmap, since its data has been loaded into OpenGL.
        bitmap.recycle();
		progress += 1.0f;
        // unbind
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		progress += 1.0f;

        return textureHandle[0];
    }
}
