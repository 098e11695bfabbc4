/*
 * Posted to the main-thread executor by MusicResponseCallback, it merges a successful music
 * response into the fragment's groups, then either builds tabs or resets the views.
 */
package org.syvitro.video.storybeat.ads;

import java.util.Collections;
import java.util.List;

import org.syvitro.video.storybeat.music.store.bean.MusicResponse;

import retrofit2.Response;

class MusicResponseTask implements Runnable {
    final MusicResponseCallback callback;
    final Response<MusicResponse> response;

    MusicResponseTask(MusicResponseCallback callback, Response<MusicResponse> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (null != response && null != response.body()) {
            MusicResponse res = response.body();

            final List data = res.getData();
            if (null != data && data.size() > 0) {
                // Sorting uses the elements' natural order, so each element must be Comparable;
                // results are appended to the groups already present.
                Collections.sort(data);

                callback.activity.groups.addAll(data);
            }
        }

        // Checked even when the response body was null, so earlier groups still produce tabs.
        if (callback.activity.groups.size() > 0) {
            callback.activity.onPageTransitionStart(true, 553.0F, 582);
            callback.activity.setupTabs(559.0F, 643.0F, true, callback.activity.groups);
        } else {
            callback.activity.resetViewsAfterSwitch('h', 'j', 582);
        }
    }
}
