/*
 * Holds process-wide defaults as mutable static fields: a 720 by 720 preview size, 25 frames per
 * second, quality 100 and mode 0. It also holds the external storage root path. The static block
 * sets key, tag and version when the class is first initialised.
 */
package org.syvitro.video.storybeat.player;

import android.os.Environment;

import org.syvitro.video.storybeat.media.Selectable;

public class AppConfig extends UnusedCodeLogger implements Selectable {
    public static int previewWidth = 720;
    public static int previewHeight = 720;
    public static int frameRate = 25;
    /**
     * Read once during class initialisation, so it keeps the storage directory as it was when
     * AppConfig was first used.
     */
    public final static String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    public static int mode = 0;
    public static int quality = 100;
    private static volatile AppConfig instance = null;
    private final static Object lock = new Object();
    private static String key;
    private static String tag;
    private static int version;

    static {
        UnusedCodeLogger.logFlags('o', true, 1074, 1014);
        UnusedCodeLogger.logInit();
        UnusedCodeLogger.logMessage("m_Hqfxx_execon_mvkcc_FsnoyMyxpsq70");
        key = "m_aeim";
        version = 504;
        tag = "m_ac";
    }
}
