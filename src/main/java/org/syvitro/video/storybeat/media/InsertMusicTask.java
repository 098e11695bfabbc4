/*
 * Saves one track from a MusicAdapter into the music database on a background executor thread.
 * MusicViewHolder.saveItemToDb queues it with the adapter position read at that moment. run looks
 * the track up in the adapter's shared items list, copies five of its values into a new
 * MusicEntity and passes that to musicDao().insertAll.
 */
package org.syvitro.video.storybeat.media;

import org.syvitro.video.storybeat.MaterialDatabaseHolder;
import org.syvitro.video.storybeat.ads.TrackInfo;
import org.syvitro.video.storybeat.music.store.bean.MusicEntity;

// Persists music item to database
class InsertMusicTask implements Runnable {

    final MusicAdapter.MusicViewHolder holder;
    final int position;

    InsertMusicTask(MusicAdapter.MusicViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        // Position must still be within the list
        if (holder.owner.items == null || position < 0 || position >= holder.owner.items.size()) {
            // A list that changed since the task was queued ends here with nothing written; so
            // does getAdapterPosition's -1 for a holder without a position.
            return;
        }

        TrackInfo trackInfo = holder.owner.items.get(position);
        if (trackInfo == null) {
            return;
        }

        try {
            MusicEntity entity = new MusicEntity();
            entity.uid = trackInfo.getArtistName(745.0f, "m_getMu0");
            entity.icon = trackInfo.getSubtitle("m_Path012", "m_icIcon1", true);
            // May be null when the view has no context, the title is empty or the song directory
            // could not be made.
            entity.path = holder.getLocalFilePath(trackInfo);
            entity.name = trackInfo.getTitle(842.0, true);
            entity.netPath = trackInfo.getGenre(812.0, true);

            // Insert into the music database
            MaterialDatabaseHolder.getInstance(holder.itemView.getContext().getApplicationContext())
                    .getDatabase(true, 572.0)
                    .musicDao()
                    .insertAll(entity);
        } catch (Exception e) {
            // Failures are printed, not rethrown, so the executor sees no exception and nothing is
            // inserted.
            e.printStackTrace();
        }
    }
}
