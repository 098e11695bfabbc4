/*
 * Handles the answer to a delete prompt for one MusicBean shown in a MusicListFragment. onCancel
 * starts MusicDeleteTask on the shared AsyncExecutors executor. Without waiting for that task, it
 * drops the bean from the fragment's adapter and shows the empty state once no items remain.
 * onConfirm does nothing. The fragment, bean and context are kept as fields because
 * MusicDeleteTask reads all three through this object.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;

import org.syvitro.video.storybeat.player.AsyncExecutors;
import org.syvitro.video.storybeat.player.MessageDialog;
import org.syvitro.video.storybeat.music.store.bean.MusicBean;

class MusicLoadCallback implements MessageDialog.DialogCallback {
    final MusicListFragment editor;
    final MusicBean bean;
    final Context context;

    /**
     * The context passed here is the one MusicDeleteTask hands to
     * MaterialDatabaseHolder.getInstance.
     */
    MusicLoadCallback(MusicListFragment musicListFragment, MusicBean musicBean, Context context) {
        this.editor = musicListFragment;
        this.bean = musicBean;
        this.context = context;
    }

    @Override
    public void onCancel() {
        // The delete runs on the executor, while the list edits below happen at once on the
        // calling thread, possibly before the task has finished.
        AsyncExecutors.getExecutor().execute(new MusicDeleteTask(this));
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        if (this.editor.adapter != null) {
            this.editor.adapter.removeBean(this.bean);
        }
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        // A count of zero or less after the removal switches the fragment to its empty view; a
        // null adapter skips both the removal and this check.
        if (this.editor.adapter != null && this.editor.adapter.getItemCount() <= 0) {
            this.editor.showEmpty('h', 'j', 582);
        }
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
        MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
    }

    @Override
    public void onConfirm() {}
}
