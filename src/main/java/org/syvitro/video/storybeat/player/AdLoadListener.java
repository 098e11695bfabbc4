/*
 * Holds the native ad frame passed at construction and receives ad-loading callbacks, overriding
 * only the load-failure callback, whose body is empty.
 */
package org.syvitro.video.storybeat.player;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {
    final NativeAdFrame adHost;

    AdLoadListener(NativeAdFrame adFrame) {
        this.adHost = adFrame;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
