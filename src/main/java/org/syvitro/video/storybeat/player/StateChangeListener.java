/*
 * Callback contract that reports the play state, the current position and the total duration
 * together.
 */
package org.syvitro.video.storybeat.player;

/**
 * 状态变化监听器接口
 */
public interface StateChangeListener {
    void onStateChanged(boolean isPlaying, int currentPosition, int totalDuration);
}
