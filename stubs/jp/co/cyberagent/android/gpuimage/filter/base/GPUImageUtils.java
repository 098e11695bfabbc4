// Stand-in for the helpers of a modified GPUImage build that no registry serves. The served
// jp.co.cyberagent.android:gpuimage does the work: its GPUImageNativeLibrary loads its native code
// itself the first time it is used, so there is nothing to do ahead of that.
package jp.co.cyberagent.android.gpuimage.filter.base;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class GPUImageUtils {
    private GPUImageUtils() {
    }

    public static void initGpuNativeLibrary(Context context) {
    }

    public static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out) {
        GPUImageNativeLibrary.YUVtoRBGA(yuv, width, height, out);
    }
}
