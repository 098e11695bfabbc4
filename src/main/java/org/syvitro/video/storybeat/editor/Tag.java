/*
 * An empty interface with no members, so implementing it adds no methods.
 */
package org.syvitro.video.storybeat.editor;

public interface Tag {}
