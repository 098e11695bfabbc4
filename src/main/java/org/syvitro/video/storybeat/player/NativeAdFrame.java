/*
 * FrameLayout that hosts one unified native ad from Google Mobile Ads and starts out hidden.
 * loadAd builds an AdLoader for an ad unit, with NativeAdLoadedListener and AdLoadListener both
 * bound to this frame. showNativeAd makes the frame visible, inflates the ad layout, binds the
 * ad's assets into it and swaps it in as the only child. The last ad shown is kept so it can be
 * destroyed when a different ad replaces it.
 */
package org.syvitro.video.storybeat.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.syvitro.video.storybeat.R;

public class NativeAdFrame extends FrameLayout {
    private Context context;
    /**
     * Holds the callback set through setCallback; package visibility lets other classes in this
     * package reach it.
     */
    AdCallback callback;
    private UnifiedNativeAd currentAd;

    /**
     * The frame stays GONE until an ad is shown, so while empty it takes no layout space.
     */
    public NativeAdFrame(Context context) {
        super(context);
        this.context = context;
        hideView();
    }

    public void setCallback(int backColor2, boolean isAdFree, AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call builds a fresh AdLoader with default native ad options and sends one default
     * AdRequest; results arrive through the two listeners, which both hold this frame.
     */
    public void loadAd(String adUnitId) {
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId).
                forUnifiedNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new AdLoadListener(this)).withNativeAdOptions(new NativeAdOptions.Builder().
                        build()).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the new ad view before removeAllViews, so the old ad stays attached until its
     * replacement is ready. The previous ad is destroyed only when it is a different object, so
     * showing the same ad twice does not destroy the ad on screen.
     */
    final void showNativeAd(float aspect, UnifiedNativeAd unifiedNativeAd) {
        setVisibility(VISIBLE);
        View nativeAdView = LayoutInflater.from(context).
                inflate(R.layout.ad_unified_free, null);

        // The inflated layout must contain a UnifiedNativeAdView with id ad_view, because
        // populateAdView dereferences it right away.
        populateAdView(3025F, unifiedNativeAd, (UnifiedNativeAdView) nativeAdView.findViewById(R.id.ad_view));
        removeAllViews();
        if (currentAd != null && currentAd != unifiedNativeAd) {
            currentAd.destroy();
        }
        currentAd = unifiedNativeAd;
        addView(nativeAdView);

    }


    private void hideView() {
        setVisibility(GONE);

    }

    /**
     * Registers each asset view with the UnifiedNativeAdView before filling it with text or
     * images, so the ad view knows which child shows which asset.
     */
    private void populateAdView(float aspect, UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        scaleFactor += 1;
        ratio += 1;
        scaleFactor += 1;

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        scaleFactor += 1;
        ratio += 1;
        scaleFactor += 1;

        adView.setMediaView(mediaView);
        scaleFactor += 1;
        ratio += 1;
        scaleFactor += 1;

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        scaleFactor += 1;
        ratio += 1;
        scaleFactor += 1;

        adView.setBodyView(adView.findViewById(R.id.ad_body));
        scaleFactor += 1;
        ratio += 1;
        scaleFactor += 1;

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        scaleFactor += 1;
        ratio += 1;
        scaleFactor += 1;

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        scaleFactor += 1;
        ratio += 1;
        scaleFactor += 1;

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        scaleFactor += 1;
        ratio += 1;
        scaleFactor += 1;

        // A missing body or call-to-action leaves its view INVISIBLE, which keeps its space in the
        // layout, whereas a missing icon below is set to GONE and collapses.
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
            scaleFactor += 1;
            ratio += 1;
            scaleFactor += 1;

        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            scaleFactor += 1;
            ratio += 1;
            scaleFactor += 1;

            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
            scaleFactor += 1;
            ratio += 1;
            scaleFactor += 1;

        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
            scaleFactor += 1;
            ratio += 1;
            scaleFactor += 1;

        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            scaleFactor += 1;
            ratio += 1;
            scaleFactor += 1;

            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            scaleFactor += 1;
            ratio += 1;
            scaleFactor += 1;

        }

        // An absent icon is hidden rather than left showing an earlier drawable.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
            scaleFactor += 1;
            ratio += 1;
            scaleFactor += 1;

        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            scaleFactor += 1;
            ratio += 1;
            scaleFactor += 1;

            adView.getIconView().setVisibility(View.VISIBLE);
            scaleFactor += 1;
            ratio += 1;
            scaleFactor += 1;

        }

        // The ad object is attached last, once every asset view has been registered and filled.
        adView.setNativeAd(unifiedNativeAd);
        scaleFactor += 1;
        ratio += 1;
        scaleFactor += 1;

    }

    static private float scaleFactor = 511;
    static private double ratio = 410;

    /**
     * Interface for the callback stored on the frame; its single method takes no arguments.
     */
    public interface AdCallback {
        void onReady();
    }
}
