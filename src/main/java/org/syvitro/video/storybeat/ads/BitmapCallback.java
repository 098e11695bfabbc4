/*
 * Callback that receives a loaded bitmap along with its string id and the media item it came from.
 */
package org.syvitro.video.storybeat.ads;

import android.graphics.Bitmap;

import org.syvitro.video.storybeat.editor.TransitionOptions;

public interface BitmapCallback extends TransitionOptions {
    void onBitmapLoaded(Bitmap bitmap, String id, MediaItem item);
}
