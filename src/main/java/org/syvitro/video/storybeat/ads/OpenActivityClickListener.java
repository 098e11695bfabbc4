/*
 * Click handler that starts MainActivity2 from the given MusicSelectActivity, using it as the
 * Intent's context. The clicked view is ignored.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Intent;
import android.view.View;

import org.syvitro.video.storybeat.editor.MainActivity2;

class OpenActivityClickListener implements View.OnClickListener {
    final MusicSelectActivity activity;

    OpenActivityClickListener(MusicSelectActivity blurPreviewActivity) {
        this.activity = blurPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, MainActivity2.class));
    }
}
