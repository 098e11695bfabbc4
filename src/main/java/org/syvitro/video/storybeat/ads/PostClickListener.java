/*
 * On click, posts a SelectToggleTask to ExportActivity's contentFrame, so it runs later from that
 * view's queue.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class PostClickListener implements View.OnClickListener {
    final ExportActivity activity;

    PostClickListener(ExportActivity exportActivity) {
        this.activity = exportActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.contentFrame.post(new SelectToggleTask(this));
    }
}
