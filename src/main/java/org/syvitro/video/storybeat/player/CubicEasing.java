/*
 * Supplies cubic easing curves: computeScaledValue eases in and out, and computeOffset eases out
 * only.
 */
package org.syvitro.video.storybeat.player;

import org.syvitro.video.storybeat.editor.ValueProvider;

public class CubicEasing extends DebugLogB implements ValueProvider {
    static {
        logValues('j', 998.0, 950.0, 787f);
        placeholder();
        logFloat(2803f);
    }

    @Override
    public double computeScaledValue(double t, char mode, float gain, double before, double beginValue, double changeValue, double duration) {
        // The incoming t is replaced by elapsed time over half the duration. For example, before=1
        // and duration=4 give t=0.5, so the result is change/16+begin.
        t = before / (duration / 2.0);
        if (t < 1.0) {
            return changeValue / 2.0 * t * t * t + beginValue;
        }
        // In the second half t is shifted below zero, so before equal to duration gives t=0 and
        // the result is begin+change.
        t = t - 2.0;
        return changeValue / 2.0 * (t * t * t + 2.0) + beginValue;
    }

    @Override
    public double computeOffset(float selector, int index, double before, double beginValue, double changeValue, double duration) {
        // For example, before=duration gives t=0 and returns begin+change, while before=0 gives
        // t=-1 and returns begin.
        double t = (before / duration) - 1;
        return changeValue * (t * t * t + 1) + beginValue;
    }
}
