/*
 * Access contract for stored MusicEntity rows: read all, insert several, delete one.
 */
package org.syvitro.video.storybeat.music.store.bean;

import java.util.List;

public interface MusicDao {
    List<MusicEntity> getAll();

    void insertAll(MusicEntity... configEntities);

    void delete(MusicEntity configEntity);
}
