/*
 * Room database class declaring one abstract accessor that returns the MusicDao.
 */
package org.syvitro.video.storybeat.music.store;

import androidx.room.RoomDatabase;

import org.syvitro.video.storybeat.music.store.bean.MusicDao;

public abstract class MaterialDatabase extends RoomDatabase {
  public abstract MusicDao musicDao();
}
