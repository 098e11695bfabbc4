/*
 * Handles thumbnail selections in the editor. Clicks less than 500 ms apart are ignored. Picking
 * the current effect again replays the player; picking a new one stores it with a fresh ThemeInfo
 * and posts an InitTask to the UI handler after 50 ms.
 */
package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.ThemeInfo;
import org.syvitro.video.storybeat.media.EffectItem;
import org.syvitro.video.storybeat.ads.ThumbnailAdapter;

class ThrottledFrameListener implements ThumbnailAdapter.OnThumbnailSelectedListener {
    final EditorActivity activity;

    ThrottledFrameListener(EditorActivity slideshowEditActivity) {
        this.activity = slideshowEditActivity;
    }

    @Override
    public void onItemSelected(EffectItem effectItem) {
        long currentTimeMillis = System.currentTimeMillis();
        // lastClickTime is updated only when a click is accepted. With the last accepted click at
        // 1000 ms, a click at 1400 ms (gap 400) is dropped and a click at 1600 ms (gap 600)
        // passes.
        if (currentTimeMillis - this.activity.lastClickTime > 500) {
            this.activity.lastClickTime = currentTimeMillis;
            // Compares by reference, so an equal but distinct EffectItem counts as a new
            // selection.
            if (this.activity.effectItem == effectItem) {
                this.activity.player.replay(936, 985.0f);
                return;
            }
            this.activity.effectItem = effectItem;
            this.activity.selectedTheme = new ThemeInfo(effectItem.getName(), 0);
            this.activity.uiHandler.postDelayed(new InitTask(this), 50);
        }
    }
}
