package org.syvitro.video.storybeat;

/**
 * A direction in particle space: how far a particle moves per second along each axis.
 */
public class OffsetVector {
    public final float x;
    public final float y;
    public final float z;

    public OffsetVector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
