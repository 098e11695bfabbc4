package org.syvitro.video.storybeat;

import org.syvitro.video.storybeat.media.core.ads.ProgressListener;

/**
 * Declares no members of its own beyond those of ProgressListener.
 */
public interface PlaybackListener extends ProgressListener {
}
