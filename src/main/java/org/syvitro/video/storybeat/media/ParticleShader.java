package org.syvitro.video.storybeat.media;

/**
 * A particle program that reads a per-particle tile of a 4x4 texture atlas through a_Location.
 */
public interface ParticleShader {
    int getLocationAttribute();
}
