/*
 * Row object for the MusicEntity table, whose five public string columns MusicDao_Impl reads and
 * writes directly; initializing the class writes debug log lines and sets three static fields.
 */
package org.syvitro.video.storybeat.music.store.bean;

public class MusicEntity extends DebugCharLogger {
    private static String tagLabel;
    private static char separatorChar;
    private static boolean enabled;
    public String icon;
    public String name;
    public String netPath;
    public String path;
    public String uid;

    static {
        logMixed('o', true, 1058.0, 'j');
        empty();
        logChar('t');
        tagLabel = "m_afkp";
        separatorChar = 'b';
        enabled = true;
    }
}
