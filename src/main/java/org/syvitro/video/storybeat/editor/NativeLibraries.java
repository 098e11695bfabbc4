/*
 * Loads two native libraries in a static initializer when the class is first initialized; loaded
 * starts true and is set false if a load throws, and a failed first load skips the second.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

import org.syvitro.video.storybeat.media.Listenable;

public class NativeLibraries extends DummyLogT implements Listenable
{
    public static boolean loaded = true;
    private static char loadMarker;

    static
    {
        DummyLogT.logNumbers(1406.0, 1399.0f, 1224);
        DummyLogT.logMixed('o', true, 1082.0, 956.0);
        DummyLogT.logEmpty();

        try
        {
            System.loadLibrary("AuronaFfmpeg");
            System.loadLibrary("AuronaUtils");
        } catch (UnsatisfiedLinkError e) {
            Log.e("C_xg_QtfijwZynqx_xg_sb", "WARNING : Could not load library x.so!");
            loaded = false;
        } catch (Exception e){
            loaded  = false;
        }
        loadMarker = 'l';
    }
}
