/*
 * Declares an empty interface with no methods or constants.
 */
package org.syvitro.video.storybeat.editor;

public interface TransitionOptions {
}
