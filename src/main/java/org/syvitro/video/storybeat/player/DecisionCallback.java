/*
 * Declares two no-argument callbacks, cancel and proceed, neither returning a value.
 */
package org.syvitro.video.storybeat.player;

public interface DecisionCallback {
    void cancel();

    void proceed();
}
