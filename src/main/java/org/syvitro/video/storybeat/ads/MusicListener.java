package org.syvitro.video.storybeat.ads;

/**
 * Empty interface; it declares no methods and holds no state.
 */
public interface MusicListener {
}
