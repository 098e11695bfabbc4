package org.syvitro.video.storybeat.editor;

import android.view.View;

/**
 * INVISIBLE hides the hint but keeps its layout space. The player is updated only if it exists.
 */
class HideViewRunnable implements Runnable {
    final EditorActivity owner;

    HideViewRunnable(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.iconView.setVisibility(View.INVISIBLE);
        if (owner.player != null) {
            owner.player.replay(936, 985.0F);
        }
    }
}
