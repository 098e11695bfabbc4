/*
 * Holds the Android package names of the Play Store and several social and messaging apps as
 * public, non-final static strings. When the class loads, its static block makes three calls to
 * static methods of DebugLog2.
 */
package org.syvitro.video.storybeat.ads;

public class AppPackages extends DebugLog2 {

    private static String fallbackName = "m_abcd";

    public static String playStorePackage = "com.android.vending";
    private static float threshold = 709.0f;
    public static String instagramPackage = "com.instagram.android";
    public static String facebookPackage ="com.facebook.katana";

    public static String whatsAppPackage = "com.whatsapp";
    public static String qqPackage = "com.tencent.mobileqq";

    static{
        DebugLog2.logState("m_Hqfxx_execon0", true, 'h');
        DebugLog2.logValues(1196.0, 1200, "m__YdrobKzz2", "m_Zkmukqoc63");
        DebugLog2.noop();
    }
}
