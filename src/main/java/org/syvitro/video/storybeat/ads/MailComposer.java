package org.syvitro.video.storybeat.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the user's mail app on a new message to the address given to setup (a "mailto:" URI), else
 * to the app's support address (the rate prompt's feedback), with the app's name as subject. send
 * lets ActivityNotFoundException through when no app handles mail, so callers can tell the user.
 */
public class MailComposer {
    private final Activity activity;
    private String mailto = "mailto:support@mail.example";

    public MailComposer(Activity activity) {
        this.activity = activity;
    }

    public void setup(char mode, String tag, String mailto) {
        this.mailto = mailto;
    }

    public void send(boolean flag) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto));
        intent.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())));
        activity.startActivity(intent);
    }
}
