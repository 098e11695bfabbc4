package org.syvitro.video.storybeat;

import org.syvitro.video.storybeat.editor.FilterGroup;

/**
 * A chain of filters drawn one into the next, kept by the exporter beside its effect group.
 */
public class FilterChain extends FilterGroup {
}
