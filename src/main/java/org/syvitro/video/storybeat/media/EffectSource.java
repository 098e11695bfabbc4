/*
 * Extends Tag and declares nothing of its own.
 */
package org.syvitro.video.storybeat.media;

import org.syvitro.video.storybeat.editor.Tag;

public interface EffectSource extends Tag
{
	
}
