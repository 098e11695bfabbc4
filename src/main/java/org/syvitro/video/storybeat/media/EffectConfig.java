/*
 * Mutable holder for one effect's public layer list, index and alpha. The constructor sets index
 * to -1 and alpha to 1, and leaves layers null until a caller assigns it.
 */
package org.syvitro.video.storybeat.media;

import java.util.List;

/** Effect settings held by a theme */

public class EffectConfig extends DebugLogMixed
{
	private static float m_floatTick;

	private static char m_charTick;

	public  List<ItemConfig> layers;

	public int index;

	public float alpha;

	static {
		logMixed(true, 1266, 1274, true);
		noOp();
		logDouble(4208);
		m_floatTick = 301.0F;
		m_charTick = 'r';
	}

	public EffectConfig() {
		index = -1;
		alpha = 1.0f;
	}

	
}
