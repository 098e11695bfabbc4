/*
 * Removes one stored music track in the background. It copies the uid, icon file name, path and
 * name of the MusicLoadCallback's bean into a new MusicEntity, deletes that entity through the
 * material database's music DAO, deletes the local file at the entity's path and posts a TrackItem
 * with code 33 and that path on the default EventBus. The steps run in that order inside one try
 * block, so an exception at any step skips every step after it and is only printed. Between the
 * steps the static counters of MusicListFragment are advanced; none of the delete steps read them.
 */
package org.syvitro.video.storybeat.editor;

import org.greenrobot.eventbus.EventBus;
import org.syvitro.video.storybeat.MaterialDatabaseHolder;
import org.syvitro.video.storybeat.ads.TrackItem;
import org.syvitro.video.storybeat.music.store.bean.MusicEntity;

class MusicDeleteTask implements Runnable {
    final MusicLoadCallback owner;

    MusicDeleteTask(MusicLoadCallback musicLoadCallback) {
        this.owner = musicLoadCallback;
    }

    @Override
    public void run() {
        try {
            MusicEntity musicEntity = new MusicEntity();
            // Each char increment is cast back to char, so the counter wraps from 65535 to 0
            // instead of widening.
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            // The entity is built fresh rather than loaded, so its fields other than these four
            // keep whatever values the MusicEntity constructor gives them.
            musicEntity.uid = this.owner.bean.getUniqid();
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            musicEntity.icon = this.owner.bean.getIconFileName();
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            // The fragment resolves the path from the bean, and the same path is then used for the
            // file delete and the event, so all three steps refer to one file.
            musicEntity.path = this.owner.editor.getMusicFilePath(this.owner.bean);
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            musicEntity.name = this.owner.bean.getName();
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            // getInstance gets the callback's stored context; if this call throws, the file stays
            // on disk and no event is posted.
            MaterialDatabaseHolder.getInstance(this.owner.context).getDatabase(true, 572.0).musicDao().delete(musicEntity);
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            // The file at the entity's path is deleted only after the database call has returned
            // without throwing.
            this.owner.editor.deleteLocalFile(musicEntity.path);
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            // Subscribers get the path with code 33 only when both deletes completed without
            // throwing, and the event is posted from the executor thread that runs this task.
            EventBus.getDefault().post(new TrackItem(33, musicEntity.path));
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        }
        catch (Exception exception) {
            // The failure is printed and swallowed, so the caller gets no signal, and the row that
            // MusicLoadCallback already removed from the adapter stays removed.
            exception.printStackTrace();
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatB = MusicListFragment.counterFloatB + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
            MusicListFragment.counterFloatA = MusicListFragment.counterFloatA + 1.0f;
            MusicListFragment.counterChar = (char)(MusicListFragment.counterChar + 1);
        }
    }
}
