/*
 * Interface with no members; implementing it adds no methods to a class.
 */
package org.syvitro.video.storybeat.ads;

public interface EmptyMarker {
}
