/*
 * Stores a name and an icon file name with plain accessors, though MusicBean overrides both
 * getters so these fields are bypassed there. Initializing the class writes three debug log lines
 * through inherited helpers and sets two static floats.
 */
package org.syvitro.video.storybeat.music.store.bean;

import java.io.Serializable;

public class BaseBean extends DebugValueLogger implements Serializable {
    private static float primaryFactor;
    private static float secondaryFactor;
    private String iconFileName;
    private String name;

    static {
        logDouble(3098.0);
        logStringInt("m_Hqfxx_execon_m0", 1632);
        logBoolIntChar(true, 1272, 'k');
        primaryFactor = 301.0F;
        secondaryFactor = 751.0F;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public String getName() {
        return name;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
