/*
 * Transition phases; BlurPassFilter draws ENTERING and EXITING rotated, and NONE and HOLDING
 * unrotated.
 */
package org.syvitro.video.storybeat.ads;

public enum TransitionState {
    NONE,
    ENTERING,
    HOLDING,
    EXITING
}
