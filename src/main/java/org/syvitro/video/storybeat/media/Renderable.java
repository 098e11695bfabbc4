/*
 * Empty marker interface: it declares no methods to implement.
 */
package org.syvitro.video.storybeat.media;

public interface Renderable {

}
