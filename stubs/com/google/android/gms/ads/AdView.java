// Stand-in for the Google Mobile Ads SDK: a banner that shows a plain placeholder box once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Shows the placeholder and reports onAdLoaded on the main looper. */
    public void loadAd(AdRequest request) {
        // Never reports onAdFailedToLoad, whereas a real banner requests an ad over the network
        // and can fail to load.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView box = new TextView(getContext());
                box.setText("Ad");
                box.setGravity(Gravity.CENTER);
                box.setTextColor(Color.BLACK);
                box.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
                float density = getResources().getDisplayMetrics().density;
                addView(box, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density), Gravity.CENTER));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
