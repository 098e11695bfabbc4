/*
 * Turns a network music response into a flat list of track records and posts it to the main thread
 * for display. onResponse walks the conf list of every group and keeps only entries whose is_rec
 * flag equals 1. It copies their fields into a TrackInfo marked as a network track, then hands the
 * list to a MusicListTask on the main-thread executor. A failed call is ignored.
 */
package org.syvitro.video.storybeat.media;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.ads.TrackInfo;
import org.syvitro.video.storybeat.player.AsyncExecutors;
import org.syvitro.video.storybeat.music.store.bean.MusicBean;
import org.syvitro.video.storybeat.music.store.bean.MusicGroupBean;
import org.syvitro.video.storybeat.music.store.bean.MusicResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MusicResponseCallback implements Callback<MusicResponse> {
    final MusicSelectorView owner;
    MusicResponseCallback(MusicSelectorView o){owner=o;}

    @Override
    public void onResponse(Call<MusicResponse> call, Response<MusicResponse> response) {
        try {
            List<TrackInfo> items = new ArrayList<>();
            if (response != null && response.body() != null) {
                MusicResponse musicResp = response.body();
                // A null body or empty data still produces an empty list, which is posted and then
                // dropped by MusicListTask.
                if (musicResp.getData() != null && musicResp.getData().size() > 0) {
                    for (MusicGroupBean group : musicResp.getData()) {
                        List<MusicBean> musics = group.getConf();
                        if (musics != null) {
                            for (MusicBean b : musics) {
                                if (b.getIs_rec() == 1) {
                                    TrackInfo ti = new TrackInfo();
                                    // Fields land in differently named setters: uniqid goes to
                                    // artist name, name to title, icon file name to subtitle, and
                                    // net URL to genre.
                                    ti.setArtistName(745.0f, "m_setMu0", b.getUniqid());
                                    ti.setTitle(842.0, true, b.getName());
                                    ti.setKind(TrackInfo.TrackKind.NET);
                                    ti.setSubtitle("m_Path012", "m_icIcon1", true, b.getIconFileName());
                                    // The time is scaled by 1000, so a time of 12 is stored as
                                    // 12000.
                                    ti.setDurationMs(793.0f, 853.0f, true, b.getTime() * 1000);
                                    ti.setGenre(812.0, true, b.getMusicNetUrl());
                                    items.add(ti);
                                }
                            }
                        }
                    }
                }
            }
            // Posting sits outside the null checks, so every response that parses without error
            // reaches the main thread.
            AsyncExecutors.MainThreadExecutor.getInstance().execute(new MusicListTask(this, items));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<MusicResponse> call, Throwable t) { }
}
