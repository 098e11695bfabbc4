package org.syvitro.video.storybeat.editor;

import android.util.Log;

import org.syvitro.video.storybeat.media.SingleListLayout;

/**
 * Runs on delayHandler after a deletion finishes. Updates the current item, then the totals and
 * adapter.
 */
class RefreshListRunnable implements Runnable {
    final ItemDeleteListener owner;

    RefreshListRunnable(ItemDeleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.owner.refreshProgress('s', "m_updateCurre0");
        SingleListLayout singleList = owner.owner.imageGridView;
        // The current item is updated even when singleList is null.
        if (singleList != null) {
            singleList.updateTotal(true,"m_updateTo0");
            Log.i("Test","onImageListViewItemDelete updateGridView");
            owner.owner.imageGridView.refreshAdapter(true, 966);
        }
    }
}
