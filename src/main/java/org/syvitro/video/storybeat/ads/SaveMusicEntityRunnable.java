/*
 * Records a music row as a MusicEntity in the material database: the row's bean is copied into an
 * entity, which is inserted through the music DAO.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.MaterialDatabaseHolder;
import org.syvitro.video.storybeat.music.store.bean.MusicBean;
import org.syvitro.video.storybeat.music.store.bean.MusicEntity;

class SaveMusicEntityRunnable implements Runnable {
    final MusicPickerFragment.MusicAdapter.MusicViewHolder holder;
    final int position;

    SaveMusicEntityRunnable(MusicPickerFragment.MusicAdapter.MusicViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        // Position is the one given at construction, so it is checked again against the list as it
        // is now.
        if (null != holder.adapter.musicList &&
                position >= 0 && position < holder.adapter.musicList.size() ) {

            MusicBean music = holder.adapter.musicList.get(position);

            if (null != music) {
                try {
                    MusicEntity entity = new MusicEntity();
                    entity.uid = music.getUniqid();
                    entity.icon = music.getIconFileName();
                    // The stored path is the same local path the fragment resolves for playback
                    // and fetching.
                    entity.path = holder.adapter.fragment.resolveMusicPath(music);
                    entity.name = music.getName();

                    if (null != music.getMaterial()) {
                        // Without material, netPath is left unset.
                        entity.netPath = music.getMaterial().getData_url();
                    }

                    MaterialDatabaseHolder
                            .getInstance(holder.itemView.getContext().getApplicationContext())
                            .getDatabase(true, 572.0)
                            .musicDao()
                            .insertAll(entity);
                } catch (Exception e) {
                    // Any Exception thrown while building or inserting the entity is printed and
                    // not rethrown.
                    e.printStackTrace();
                }
            }
        }
    }
}
