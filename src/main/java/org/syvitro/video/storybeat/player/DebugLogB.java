/*
 * Static helpers that write each argument to the Android debug log as its own line under one tag,
 * after a fixed label; placeholder does nothing.
 */
package org.syvitro.video.storybeat.player;

import android.util.Log;

public class DebugLogB {

	static void placeholder() {}

	static void logValues(char c1, double d1, double d2, float f1) {
		Log.d("UnusedCode", "m_Hqfxx_e0=" + c1);
		Log.d("UnusedCode", "m_xecon_m1=" + d1);
		Log.d("UnusedCode", "m_vkcc_Me2=" + d2);
		Log.d("UnusedCode", "m_lsm50123=" + f1);
	}

	static void logFloat(float value) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_Melsm70=" + value);
	}
}
