/*
 * Declares the empty Selectable marker interface, which has no methods to implement.
 */
package org.syvitro.video.storybeat;

public interface Selectable {
}
