/*
 * Adds the native ad frame to the export screen's content frame when the ad becomes ready,
 * centered and sized from the screen width.
 */
package org.syvitro.video.storybeat.ads;

import android.view.Gravity;
import android.widget.FrameLayout;

import org.syvitro.video.storybeat.player.NativeAdFrame;
import org.syvitro.video.storybeat.editor.ScreenUtils;

class AdReadyCallback implements NativeAdFrame.AdCallback {
    final ExportActivity activity;

    AdReadyCallback(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        if (activity.contentFrame != null) {
            FrameLayout.LayoutParams params;
            // Width is 80% of the screen width cast to int, e.g. 1080 px gives 864; height wraps
            // the ad content.
            params = new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth('i', "m_screen0", activity) * 0.8f), FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            activity.contentFrame.addView(activity.nativeAdFrame, params);
        }
    }
}
