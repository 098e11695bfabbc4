/*
 * Holds public per-item fields with defaults: bufferSize 16, index -1, counters and positions at
 * 0, and strings and the items list null. Its static initializer calls UnusedLogA helpers and sets
 * three private static fields once, when the class is first loaded.
 */
package org.syvitro.video.storybeat.player;

import java.util.List;

import org.syvitro.video.storybeat.editor.TransitionConfig;

public class PlayerConfig extends UnusedLogA {
    private static char leadChar;
    private static String label;
    private static char trailChar;
    public int bufferSize = 16;
    public String artworkUrl = null;
    public int duration = 0;
    public int errorCount = 0;
    public String format = null;
    public int index = -1;
    public List<TransitionConfig> items = null;
    public int loopCount = 0;
    public String localPath;
    public String mediaUrl;
    public int position = 0;
    public int progress = 0;
    public int retryCount = 0;
    public String sourceTag = null;
    public int state = 0;
    public String tag = null;
    public String title;
    public int flags = 0;

    static {
        UnusedLogA.logValues('o', true, 'e', 1010.0);
        UnusedLogA.noop();
        UnusedLogA.logChar('m');
        leadChar = 'k';
        label = "m_ahov";
        trailChar = 'h';
    }
}
