/*
 * Declares PlaybackListener as a ProgressListener that adds no methods of its own.
 */
package org.syvitro.video.storybeat;

import org.syvitro.video.storybeat.ads.ProgressListener;

public interface PlaybackListener extends ProgressListener {
}
