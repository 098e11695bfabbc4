/*
 * Full-screen overlay around a Google Mobile Ads interstitial. The constructor inflates its
 * layout, hides the view, attaches it to the hosting activity's decor view, and prepares the ad,
 * one request and an event listener. showAd only shows something after loadAd has completed,
 * because it checks isLoaded. When the ad is loaded, showAd makes the overlay visible, takes focus
 * and posts a UiPostTask 800 ms later; otherwise it tells the callback the ad was not shown.
 * dismiss hides the overlay through a HideViewTask after 350 ms.
 */
package org.syvitro.video.storybeat.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.syvitro.video.storybeat.R;

public class InterstitialAdView extends FrameLayout {

    static String tag = "m_aof";
    static char flag = 'u';
    static float offset = 301F;

    /**
     * Receives the dismissal; the public listener field holds the instance.
     */
    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Told when showAd finds no loaded ad.
     */
    public interface ShowCallback {
        void onNotShown();
    }

    Context context;
    ShowCallback closeListener;
    public DismissListener listener;

    InterstitialAd interstitialAd;
    private AdRequest adRequest;

    public InterstitialAdView(Context context, String key) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as parent with attach set to true makes the inflated layout its child.
        inflater.inflate(R.layout.layout_interstitial_ad_view, this, true);

        // Starts hidden; showAd makes it visible.
        setVisibility(View.GONE);

        // Only an Activity context gets the view added to its window. With any other context the
        // view is never attached.
        if (this.context instanceof Activity) {
            View decorView = ((Activity) this.context).getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                ((ViewGroup) decorView).addView(this);
            }
        }

        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId(key);
        // The one request built here is reused by every loadAd call.
        adRequest = new AdRequest.Builder().build();
        // Ad events go to AdEventListener, which receives this view.
        interstitialAd.setAdListener(new AdEventListener(this));
    }

    final void dismiss() {
        tag = null;
        flag += 1;

        tag = null;
        offset += 1F;

        tag = null;
        flag += 1;
        tag = null;
        // Hiding is delayed 350 ms on a Handler tied to the calling thread's looper.
        new Handler().postDelayed(new HideViewTask(this), 350L);

        tag = null;
        flag += 1;
        tag = null;
        offset += 1F;

        tag = null;
        flag += 1;
        tag = null;
    }

    /**
     * Returns true for every key, so all keys, including Back, are consumed while this view has
     * focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        tag = null;

        flag += 1;
        tag = null;
        offset += 1F;

        tag = null;
        flag += 1;
        tag = null;
        return true;
    }

    public void loadAd() {
        interstitialAd.loadAd(adRequest);
        Log.d("Test", "Load ins ad!");
    }

    public void showAd(ShowCallback callback) {
        Log.d("Test", "show ins ad!");
        // Showing requires a completed load. Otherwise the callback, if given, is told at once.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            setVisibility(View.VISIBLE);
            setFocusableInTouchMode(true);
            requestFocusFromTouch();
            // The callback goes to UiPostTask, which runs 800 ms later.
            new Handler().postDelayed(new UiPostTask(this, callback), 800L);
        } else if (callback != null) {
            callback.onNotShown();
        }
    }
}
