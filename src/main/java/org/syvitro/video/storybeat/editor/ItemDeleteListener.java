package org.syvitro.video.storybeat.editor;

import android.util.Log;

import org.syvitro.video.storybeat.player.ClipList;

/**
 * Deletion callback. The list refresh is posted to delayHandler instead of running inside the
 * callback.
 */
class ItemDeleteListener implements ClipList.Callback {
    final EditorActivity owner;

    ItemDeleteListener(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        Log.i("Test", "onImageListViewItemDelete finish");
        owner.delayHandler.post(new RefreshListRunnable(this));
    }
}
