/*
 * Mutable holder for a theme's names, description, enabled flag, and four lists of image configs,
 * animation rules, draw configs and effects. The constructor sets the default name to
 * "ThemeFilter" and enabled to true. It leaves every list null, so callers must assign the lists
 * before use.
 */
package org.syvitro.video.storybeat.media;

import java.util.List;

import org.syvitro.video.storybeat.ads.AnimationRule;

/** Configuration of a theme filter */

public class ThemeConfig extends DebugLogNumbers {

	public String m_fileName;

	public  String m_folderName;

	public  String m_defaultName;

	public  String m_description;

	public  boolean m_enabled;
	public List<ImageConfig> themes;
	public List<AnimationRule> filters;
	public List<DrawConfig> shaders;
	public  List<EffectConfig> m_text;

	static {
		logNumbers(1196, 1200, 1104, 1128);
		noOp();
		logString("m_Hqfxx_execon_mvkcc_FSDrowoOppomdBoc70");
	}

	public  ThemeConfig() {
		m_fileName = null;
		m_folderName = null;
		m_defaultName = "ThemeFilter";
		m_description = null;
		m_enabled = true;
	}
	
}
