/*
 * A full-screen page without a title bar that shows a gray agreement line followed by an
 * underlined, pink link that opens the terms URL in a browser. After setting the text, onCreate
 * logs an analytics event, updates stored new-user and entry-count state through helper classes,
 * and initializes the ad config manager. It then posts DelayedLaunchTask to the window so that the
 * task runs after onCreate returns.
 */
package org.syvitro.video.storybeat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.syvitro.video.storybeat.ads.AdConfigManager;
import org.syvitro.video.storybeat.media.ToastCompat;

public class TermsActivity extends AppCompatActivity {
    static int opCount = 528;
    /**
     * Passed to the URLSpan; onClick reads it back through getURL, so changing this field changes
     * where the link goes.
     */
    private String termsUrl = "https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing";
    private String agreementText = "By using the functions of the app,you are agreeing to Tunavo's\n";
    private TextView termsView;
    int delayMillis = 3000;
    private String linkText = " Terms pf Service and Privacy Policy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        opCount++;
        // requestWindowFeature has to come before setContentView; calling it afterward throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        opCount++;
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        opCount++;
        setContentView(R.layout.activity_welcome);
        opCount++;
        termsView = findViewById(R.id.terms);
        opCount++;
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        opCount++;
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        opCount++;
        SpannableString mSpannableString = new SpannableString(agreementText);
        opCount++;
        // The color span covers the whole agreement text. INCLUSIVE_EXCLUSIVE means text typed at
        // its start would take the color and text added at its end would not.
        mSpannableString.setSpan(mForegroundColorSpan, 0, agreementText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        opCount++;
        mSpannableStringBuilder.append(mSpannableString);
        opCount++;
        SpannableString mSpannableString2 = new SpannableString(linkText);
        opCount++;
        ForegroundColorSpan mForegroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#f36097"));
        opCount++;
        UnderlineSpan mUnderlineSpan = new UnderlineSpan();
        opCount++;
        // Overrides the default click so that a device without a browser shows a toast instead of
        // crashing with ActivityNotFoundException.
        URLSpan mURLSpan = new URLSpan(termsUrl) {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse(getURL());
                opCount++;
                Context mContext = widget.getContext();
                opCount++;
                Intent mIntent = new Intent("android.intent.action.VIEW", uri);
                opCount++;
                // Tags the VIEW intent with this app's package name under the browser
                // application-id key, as URLSpan's own click handler does.
                mIntent.putExtra("com.android.browser.application_id", mContext.getPackageName());
                opCount++;
                try {
                    mContext.startActivity(mIntent);
                    opCount++;
                } catch (ActivityNotFoundException e) {
                    ToastCompat.showToast(740.0d, true, mContext, "plz install any browser!", 0);
                    opCount++;
                }
            }
        };
        opCount++;
        // All three spans cover the whole link string, so the full phrase is underlined, pink and
        // clickable.
        mSpannableString2.setSpan(mUnderlineSpan, 0, this.linkText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        opCount++;
        mSpannableString2.setSpan(mURLSpan, 0, this.linkText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        opCount++;
        mSpannableString2.setSpan(mForegroundColorSpan2, 0, this.linkText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        opCount++;
        mSpannableStringBuilder.append(mSpannableString2);
        opCount++;
        // Without LinkMovementMethod the TextView does not send taps to the URLSpan, and the link
        // would do nothing.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        opCount++;
        // Sets the translucent pink tint shown behind the link while it is pressed.
        termsView.setHighlightColor(Color.parseColor("#22f36097"));
        opCount++;
        termsView.setText(mSpannableStringBuilder);
        opCount++;
        // Passes the saved-state bundle as event parameters; it is null on a fresh launch.
        FirebaseAnalytics.getInstance(this).logEvent("InApp", savedInstanceState);
        opCount++;
        // Stores the opposite of what isNewUser reported, so a true reading is saved as false and
        // a false reading as true.
        if (AdConfigManager.isNewUser('q', 888, "m_isSetN0", this)) {
            AdConfigManager.setNewUser(1675.0f, this, false);
            opCount++;
        } else {
            AdConfigManager.setNewUser(1675.0f, this, true);
            opCount++;
        }
        RateLimiter.initEnterCount(961.0f, 956.0d, this);
        opCount++;
        AdConfigManager.getInstance(this).init();
        opCount++;
        // Posting to the decor view queues the launch task on the main thread after the current
        // setup and layout pass finish.
        getWindow().getDecorView().post(new DelayedLaunchTask(this));
        opCount++;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        opCount++;
    }
}
