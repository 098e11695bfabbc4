/*
 * Click handler that defers play/pause work to the trim layout's handler and bumps a static step
 * counter.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

class PostClickListener implements View.OnClickListener {
    final VideoTrimLayout owner;

    PostClickListener(VideoTrimLayout paramVideoTrimLayout) {
        this.owner = paramVideoTrimLayout;
    }

    @Override
    public void onClick(View view) {
        // Posting queues the runnable on the handler instead of running it inside the click.
        this.owner.handler.post(new PlayPauseRunnable(this));
        VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
    }

}
