package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.music.store.bean.MusicResponse;

public interface MusicApi {

    /**
     * The header lets caches keep responses for 604800 seconds, which is seven days.
     */
    @g.b.l("Material_library/public/V2/StoryBeat/getGroupAudioNews")
    @g.b.i("Cache-Control: public, max-age=604800")
    @g.b.d_2
    g.b_2<MusicResponse> fetchGroupAudioNews(@g.b.b_2("data") String json);

}
