/*
 * Returns the device model name and the Android release string, both read from android.os.Build.
 * Loading the class first runs inherited log helpers from its static initializer and fills the
 * static fields.
 */
package org.syvitro.video.storybeat.ads;

import android.os.Build;

public class DeviceInfo extends DebugTrace2{
    private static String fillerText;
    private static char fillerChar;
    private static float fillerNumber;

    static {
        DebugTrace2.logCharBooleanStringChar('o', true, "m_cc_Wylsv2", 'r');
        DebugTrace2.logEmpty();
        DebugTrace2.logDouble(3278.0);
        fillerText = "m_aur";
        fillerChar = 'd';
        fillerNumber = 301.0f;
    }
    public static String getDeviceModel(int ignored, boolean flag) {
        // Build.MODEL is the model name that the system reports to end users.
        return Build.MODEL;
    }

    public static String getOsRelease(int ignored, String text, char symbol) {
        return Build.VERSION.RELEASE;
    }
}
