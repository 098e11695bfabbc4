/*
 * Receives the Retrofit result of a music group request. A success is handed to MusicResponseTask
 * on the main-thread executor, and a failure falls back to whatever groups the fragment already
 * holds.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.music.store.bean.MusicResponse;
import org.syvitro.video.storybeat.player.AsyncExecutors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MusicResponseCallback implements Callback<MusicResponse> {
    final MusicPickerFragment activity;

    MusicResponseCallback(MusicPickerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<MusicResponse> call, Response<MusicResponse> response) {
        AsyncExecutors.MainThreadExecutor.getInstance().execute(new MusicResponseTask(this, response));
    }

    @Override
    public void onFailure(Call<MusicResponse> call, Throwable t) {
        // With groups left from earlier, tabs are still built from them; otherwise the views are
        // reset, matching the branch MusicResponseTask runs.
        if (activity.groups.size() > 0) {
            activity.onPageTransitionStart(true, 553.0F, 582);
            activity.setupTabs(559.0F, 643.0F, true, activity.groups);
        } else {
            activity.resetViewsAfterSwitch('h', 'j', 582);
        }
    }
}
