/*
 * Ties a PlaybackController.Callback to one AudioExporter held in owner; it declares no methods of
 * its own.
 */
package org.syvitro.video.storybeat.media;

import org.syvitro.video.storybeat.player.PlaybackController;

// Callback bound to its AudioExporter
class ItemClickBinder implements PlaybackController.Callback {

    final AudioExporter owner;

    ItemClickBinder(AudioExporter owner) {
        this.owner = owner;
    }
}
