package org.syvitro.video.storybeat;

/**
 * A particle program that reads a per-particle cell of a 3x3 texture atlas through a_Location.
 */
public interface ParticleShader {
    int getLocationAttrib();
}
