package org.syvitro.video.storybeat;

/**
 * A point in particle space: where an emitter sits and where each particle starts.
 */
public class FloatTriple {
    public final float x;
    public final float y;
    public final float z;

    public FloatTriple(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
