/*
 * Extends Renderable with two double-valued computations; only their signatures are fixed here,
 * not how the arguments combine.
 */
package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.media.Renderable;

public interface ValueProvider extends Renderable {
    double computeOffset(float factor, int mode, double first, double second, double third, double fourth);

    double computeScaledValue(double value, char mode, float factor, double input, double min, double max, double range);
}
