/*
 * Receives the callback that fires once the Google Mobile Ads SDK finishes initializing. It keeps
 * the app instance, and its handler ignores the reported status.
 */
package org.syvitro.video.storybeat.player;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdInitListener implements OnInitializationCompleteListener {
    final StoryBeatApp app;

    AdInitListener(StoryBeatApp appInstance) {
        this.app = appInstance;
    }

    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
