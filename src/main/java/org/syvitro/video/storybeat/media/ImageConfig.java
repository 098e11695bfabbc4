/*
 * Holds settings for one image job: source and output paths, a rotation starting at -100, a 1024
 * by 1024 size limit, and a sample size and thread count of 1.
 */
package org.syvitro.video.storybeat.media;

public class ImageConfig extends DebugLogStringChar {
    private static boolean enabled;
    private static String tag;
    private static float scale;
    public String sourcePath = null;
    public String outputPath = null;

    public int rotation = -100;
    public int maxWidth = 1024;
    public int maxHeight = 1024;
    public int sampleSize = 1;
    public int threadCount = 1;

    static { logBool(true); logStringChar("m_Hqfxx_execon_mvkcc_F0", 'v'); logStringIntFloat("m_Hqfxx_execon_m0", 1638, 1531.0F); tag = "m_au"; scale = 301.0f; enabled = true; }
}
