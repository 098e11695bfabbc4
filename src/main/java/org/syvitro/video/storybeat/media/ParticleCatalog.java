/*
 * Builds, for each instance, a list of eighteen TextItem entries in a fixed order and finds them
 * by name. The constructor calls createParticle once per entry and appends the result to the
 * private m_particles, which no method here changes afterwards; findParticleByName scans that
 * list. Each entry is made from a display name, an asset path under particle/, a third string, an
 * integer and a mode.
 */
package org.syvitro.video.storybeat.media;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.TextItem;
import org.syvitro.video.storybeat.ads.BaseItem;

public class ParticleCatalog extends DebugLogger  {
	private static String m_label;
	private List<TextItem> m_particles = new ArrayList<>();

	static {
		// Runs once at class initialization and gives the static m_label its first value after the
		// inherited logging calls.
		logFlagsAndChars(true, 'v', 1350, 1260);
		noOp();
		logMessage("m_Hqfxx_execon_mvkcc_CzomskvOppomdWkxkqob70");
		m_label = "m_adgj";
	}

	public ParticleCatalog() {
		// m_label is static, so every new catalog resets the value shared by all instances and
		// overwrites the one the static block set.
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Ghost1",
				"particle/ghost1.png", "org.syvitro.video.storybeat.pkg0.pkg2.C_xg_LUZNrfljEttrKnqyjw_xg_sb", 0, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Color1",
				"particle/color1.png", "org.syvitro.video.storybeat.C_xg_LUZNrfljLwfdYtHtqtwKnqyjw_xg_sb", 0, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Music",
				"particle/music.png", "org.syvitro.video.storybeat.C_xg_LUZNrfljXtqfwXdxyjrKnqyjw_xg_sb", 0, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "SnowFlake",
				"particle/snow.png", "org.syvitro.video.storybeat.C_xg_LUZNrfljXstbXdxyjrKnqyjw_xg_sb", 0, 0));
		m_label = null;
		// Mirror3 and Mirror1 share their third string and differ only in the integer that reaches
		// setColor, 3 versus 1.
		m_particles.add(createParticle(true, true, 'r', "Mirror3",
				"particle/mirror3.png", "GPUImageMirrorFilter", 3, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Mirror1",
				"particle/mirror1.png", "GPUImageMirrorFilter", 1, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Color2",
				"particle/color2.png", "org.syvitro.video.storybeat.C_xg_LUZNrfljLwfdYtHtqtwKnqyjw_xg_sb", 1, 0));
		m_label = null;
		// Mirror6, Mirror10, Mirror7 and Mirror9 share one third string; only their integers 1, 5,
		// 2 and 4 tell them apart.
		m_particles.add(createParticle(true, true, 'r', "Mirror6",
				"particle/mirror6.png", "org.syvitro.video.storybeat.pkg0.C_xg_LUZNrfljRnwwtw7Knqyjw_xg_sb", 1, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Mirror10",
				"particle/mirror10.png", "org.syvitro.video.storybeat.pkg0.C_xg_LUZNrfljRnwwtw7Knqyjw_xg_sb", 5, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Mirror7",
				"particle/mirror7.png", "org.syvitro.video.storybeat.pkg0.C_xg_LUZNrfljRnwwtw7Knqyjw_xg_sb", 2, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Mirror9",
				"particle/mirror9.png", "org.syvitro.video.storybeat.pkg0.C_xg_LUZNrfljRnwwtw7Knqyjw_xg_sb", 4, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Reverse2",
				"particle/reverse2.png", "org.syvitro.video.storybeat.pkg0.pkg3.pkg1.C_xg_LUZNrfljWjajwxjKnqyjw_xg_sb", 1, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Reverse1",
				"particle/reverse1.png", "org.syvitro.video.storybeat.pkg0.pkg3.pkg1.C_xg_LUZNrfljWjajwxjKnqyjw_xg_sb", 0, 0));
		m_label = null;
		// Every entry from here on reuses particle/reverse1.png as its asset path.
		m_particles.add(createParticle(true, true, 'r', "CircleRotation",
				"particle/reverse1.png", "CenterRotate", 0, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Petal",
				"particle/reverse1.png", "org.syvitro.video.storybeat.pkg0.pkg4.pkg3.pkg2.C_xg_LUZNrfljUjyfqXdxyjrKnqyjw_xg_sb", 2131165448, 0));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "Petal2",
				"particle/reverse1.png", "org.syvitro.video.storybeat.pkg0.pkg4.pkg3.pkg2.C_xg_LUZNrfljUjyfqXdxyjrKnqyjw_xg_sb", 2131165446, 0));
		m_label = null;
		// Petal3 and ColorPoint are the only entries whose last argument is non-zero (1 and 2),
		// and that value is passed on to setGravity.
		m_particles.add(createParticle(true, true, 'r', "Petal3",
				"particle/reverse1.png", "org.syvitro.video.storybeat.pkg0.pkg4.pkg3.pkg2.C_xg_LUZNrfljUjyfqXdxyjrKnqyjw_xg_sb", 2131165447, 1));
		m_label = null;
		m_particles.add(createParticle(true, true, 'r', "ColorPoint",
				"particle/reverse1.png", "org.syvitro.video.storybeat.pkg0.pkg4.pkg3.pkg2.C_xg_LUZNrfljUjyfqXdxyjrKnqyjw_xg_sb", 2131165395, 2));
		m_label = null;
	}

	/** Builds a catalog entry from its name, thumbnail path and filter class name */
	protected TextItem createParticle(boolean m_default, boolean m_enabled,
			char m_chooser, String m_fileName, String m_description,
			String m_defaultName, int m_num,int m_mode) {
		
		// Every call makes a new TextItem, so entries never share an object, and each gets source
		// type ASSET. Only m_fileName, m_description, m_defaultName, m_num and m_mode reach the
		// item. For Ghost1, setName gets "Ghost1", setFileName gets particle/ghost1.png, setText
		// gets the third string, and setColor and setGravity each get 0.
		TextItem item = new TextItem();

		item.setName(m_fileName);

		item.setFileName("m_ileName01",
				'm', m_description);
		item.setSourceType(636, 'n',
				'n', BaseItem.SourceType.ASSET);
		item.setText(true, "m_terCla1", 'q',
				m_defaultName);
		item.setColor(570, 684, 666,
				m_num);
		
		item.setGravity(true, 882,  m_mode);
		return item;
	}
	

	/**
	 * Scans in list order and returns the first entry whose name compares equal to m_name, or null
	 * when none does; the first two arguments play no part. With the constructor's list, "Mirror7"
	 * returns the tenth entry.
	 */
	public TextItem findParticleByName(boolean m_couldNotLoadTemplateError,
			double m_fontTypeface, String m_name) {
		for(int m_i =0 ;m_i < m_particles.size(); m_i++)
		{
			TextItem m_item = m_particles.get(m_i);
			if(m_item.getName().compareTo(m_name) == 0)
			{
				return m_item;
			}
		}
		
		return null;
	}

	
	
}
