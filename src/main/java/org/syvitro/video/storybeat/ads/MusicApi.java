/*
 * Retrofit endpoint that posts a JSON string as the form field data and returns the grouped audio
 * list as a MusicResponse.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.music.store.bean.MusicResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MusicApi {

    /**
     * The header lets HTTP caches keep the response for seven days, which is 604800 seconds.
     */
    @POST("Material_library/public/V2/StoryBeat/getGroupAudioNews")
    @Headers("Cache-Control: public, max-age=604800")
    @FormUrlEncoded
    Call<MusicResponse> fetchGroupAudioNews(@Field("data") String json);

}
