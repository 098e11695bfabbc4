/*
 * Receives the ad SDK's native-ad-loaded callback, hands the ad to the NativeAdFrame given at
 * construction, then calls onReady on that frame's callback if one is set.
 */
package org.syvitro.video.storybeat.player;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final NativeAdFrame adHolder;

    NativeAdLoadedListener(NativeAdFrame nativeAdFrame) {
        this.adHolder = nativeAdFrame;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        adHolder.showNativeAd(1639.0f, nativeAd);

        if (adHolder.callback != null) {
            adHolder.callback.onReady();
        }
    }
}
