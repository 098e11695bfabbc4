package org.syvitro.video.storybeat.media;

/**
 * Marks the helpers that check for GL and EGL errors.
 */
public interface ErrorChecker {
}
