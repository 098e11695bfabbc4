package org.syvitro.video.storybeat.editor;

import android.text.TextUtils;
import android.view.View;

class DebouncedPathClickListener implements View.OnClickListener {
    final MusicCutPanel owner;

    DebouncedPathClickListener(MusicCutPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - owner.lastUpdate <= 500) {
            return;
        }
        owner.lastUpdate = now;
        // A null or empty label is not forwarded, but the click still counts for the window
        // because lastUpdate is already set.
        if (!TextUtils.isEmpty(owner.cutLabel) && owner.listener != null) {
            owner.listener.onLabelChanged(owner.cutLabel);
        }
    }
}
