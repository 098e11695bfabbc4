/*
 * About screen whose buttons all go to one click handler that switches on the view id. onCreate
 * inflates the layout, registers this activity as the listener on every button, then hides the
 * privacy policy entry. A click opens help info, composes a support mail, opens the version
 * screen, opens the store listing and logs an analytics event, or opens a social profile. Any
 * other registered view finishes the activity.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.editor.Marker;
import org.syvitro.video.storybeat.media.ShareUtils;
import org.syvitro.video.storybeat.media.ToastCompat;
import org.syvitro.video.storybeat.media.VersionActivity;
import org.syvitro.video.storybeat.player.StoryBeatApp;

public class AboutActivity extends AppCompatActivity implements
        View.OnClickListener, Marker {

    @Override
    public void onClick(View view) {
        // R.id.back has no case of its own, so it falls through to default and closes the screen.
        switch (view.getId()) {
            case R.id.help:
                StoryBeatApp.showAppInfo(643,"m_shar0",AboutActivity.this);
                break;
            case R.id.support:
                try {
                    // Any exception from building or sending the mail, such as no mail app being
                    // installed, is caught below and shown as a short toast instead of crashing.
                    MailComposer composer =new MailComposer(AboutActivity.this);
                    composer.setup('w',"m_setEmail0","mailto:support@mail.example");
                    composer.send(true);

                } catch (Exception e) {
                    ToastCompat.showToast(740,true,AboutActivity.this,"Sorry,you are not install the Email tool!", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
                break;
            case R.id.version:
                Intent intent = new Intent(AboutActivity.this,
                        VersionActivity.class);
                startActivity(intent);
                break;
            case R.id.rateus:
                final String appPackageName = getApplicationInfo().packageName;
                try {
                    // The market scheme is tried first. If no app handles it, startActivity throws
                    // ActivityNotFoundException and the same package id is opened as a web URL
                    // instead. Any other exception is ignored.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("market://details?id=" + appPackageName));
                    startActivity(intent2);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                catch (Exception e)
                {

                }

                // The event is logged after the store attempt returns, whichever URI was used,
                // with one parameter naming the button.
                Map<String, String> articleParams = new HashMap<String, String>();

                articleParams.put("HomeButtonEvent", "RateUs");

                com.flurry.android.FlurryAgent.logEvent("HomeButtonEvent", articleParams);

                break;
            case R.id.instagram:
                // The boolean from ShareUtils picks the path. True first tries the profile URL
                // pinned to the app's package, and if that throws it falls back to an unpinned
                // view intent. False goes straight to the unpinned intent and ignores any failure.
                boolean isShared = ShareUtils.shareToInstagram(908,846,"m_isInst0",AboutActivity.this);
                if (isShared)
                {
                    try {
                        Intent sin = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/_u/example_studio"));
                        sin.setPackage("com.instagram.android");
                        startActivity(sin);
                    } catch (Exception e) {
                        Intent sin = new Intent(Intent.ACTION_VIEW,Uri.parse("http://instagram.com/_u/example_studio"));
                        startActivity(sin);
                    }
                }
                else
                {
                    try {
                        Intent sin = new Intent(Intent.ACTION_VIEW,Uri.parse("http://instagram.com/_u/example_studio"));
                        startActivity(sin);
                    } catch (Throwable t) {
                    }
                }
                break;
            case R.id.privacy_policy:
                break;
            default:
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity_main);
        findViewById(R.id.back).setOnClickListener(
                this);
        findViewById(R.id.help).setOnClickListener(
                this);
        findViewById(R.id.version).setOnClickListener(
                this);
        findViewById(R.id.rateus).setOnClickListener(
                this);
        findViewById(R.id.instagram).setOnClickListener(
                this);
        findViewById(R.id.support).setOnClickListener(
                this);
        findViewById(R.id.privacy_policy).setOnClickListener(
                this);
        // The privacy entry keeps its listener but is hidden, and its case in onClick does
        // nothing.
        findViewById(R.id.privacy_policy).setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
