/*
 * Marker interface that declares no methods.
 */
package org.syvitro.video.storybeat.media;

public interface Stateful
{
}
