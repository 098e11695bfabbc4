package org.syvitro.video.storybeat.editor;

import android.view.View;

class DebouncedClickListener implements View.OnClickListener {
    final MusicCutPanel owner;

    DebouncedClickListener(MusicCutPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastUpdate is shared with the panel's other debounced listeners, so a click 200 ms after
        // a range click is dropped too.
        if (now - owner.lastUpdate <= 300) {
            return;
        }
        owner.lastUpdate = now;
        if (owner.listener != null) {
            owner.listener.onReset();
        }
    }
}
