/*
 * Static helpers that read the context's display metrics, converting density-independent units to
 * pixels and reporting the screen size in pixels.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils extends DebugLogStrings {

    static {
        logStringFloatInt("m_Hqfxx_execon0", 1471.0F, 1362);
        logDoubleIntStringChar(1196.0, 1200, "m__CmbooxSx2", 'g');
        noOp();
    }

    public static int dpToPx(boolean flag, Context context, float dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float px = dp * (metrics.density);
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int)(px + 0.5f);
    }

    public static int getScreenWidth(char c, String label, Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight(boolean b, Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }
}
