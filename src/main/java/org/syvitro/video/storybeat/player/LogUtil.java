package org.syvitro.video.storybeat.player;

import android.util.Log;

/**
 * Writes each value to the debug log under one fixed tag.
 */
public class LogUtil {
	static void logBoolean(boolean value) {
		Log.d("UnusedCode", "m_Hqfxx_execon0=" + value);
	}

	static void logIntFloat(int count, float value) {
		Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + count);
		Log.d("UnusedCode", "m_vkcc1=" + value);
	}

	static void logStrings(String first, String second, double value) {
		Log.d("UnusedCode", first + "=" + second + "=" + value);
	}
}
