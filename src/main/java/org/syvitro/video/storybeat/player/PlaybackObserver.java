/*
 * Declares an empty interface with no methods.
 */
package org.syvitro.video.storybeat.player;

public interface PlaybackObserver {
}
