/*
 * Listener that extends PlaybackOptions and is told which MediaIndex was selected.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.editor.PlaybackOptions;
import org.syvitro.video.storybeat.media.MediaIndex;

public interface SelectionListener extends PlaybackOptions {
    void onItemSelected(MediaIndex index);
}
