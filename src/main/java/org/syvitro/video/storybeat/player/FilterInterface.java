package org.syvitro.video.storybeat.player;

/**
 * Marks the filters that a slide's effects and transitions are built from.
 */
public interface FilterInterface {
}
