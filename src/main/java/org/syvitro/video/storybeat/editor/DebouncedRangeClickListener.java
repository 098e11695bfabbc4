package org.syvitro.video.storybeat.editor;

import android.view.View;

class DebouncedRangeClickListener implements View.OnClickListener {
    final MusicCutPanel owner;

    DebouncedRangeClickListener(MusicCutPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - owner.lastUpdate <= 300) {
            return;
        }
        // Set even when no listener exists, so the window still applies.
        owner.lastUpdate = now;
        if (owner.listener != null) {
            owner.listener.onRangeChanged(owner.startMs, owner.endMs);
        }
    }
}
