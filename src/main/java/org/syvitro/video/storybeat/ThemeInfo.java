package org.syvitro.video.storybeat;

/**
 * The theme chosen in the editor: the folder that holds its config.json, and where that folder
 * lives (0 = app assets, otherwise the file system).
 */
public class ThemeInfo {
    public String name;
    public int saveType;

    public ThemeInfo(String name, int saveType) {
        this.name = name;
        this.saveType = saveType;
    }
}
