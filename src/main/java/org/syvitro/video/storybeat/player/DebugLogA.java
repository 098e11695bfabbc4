/*
 * Static helpers that write the given values to the Android debug log under one tag, each after a
 * fixed label; placeholder does nothing.
 */
package org.syvitro.video.storybeat.player;

import android.util.Log;

public class DebugLogA {
	static void placeholder() {}

	static void logDouble(double value) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_KensyXkdsfoEdsvc60=" + value);
	}

	static void logFloatChar(float value, char flag) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + value);
		Log.d("UnusedCode", "m__KensyXkdsfoEdsvc71=" + flag);
	}
}
