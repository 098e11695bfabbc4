package org.syvitro.video.storybeat.media;

import org.syvitro.video.storybeat.editor.Filter;

/**
 * The "no filter" choice: the pass-through program, which draws its input unchanged.
 */
public class PlainFilter extends Filter {
}
