/*
 * Static helpers that write each argument to the Android debug log under one tag, one line per
 * argument in argument order, each after a fixed label.
 */
package org.syvitro.video.storybeat.player;

import android.util.Log;

public class DebugLogC {
	static void logFloat(float value) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_QZEFsnoyBoxnobob50=" + value);
	}

	static void logFloatDouble(float f, double d) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + f);
		Log.d("UnusedCode", "m__QZEFsnoyBoxnobob61=" + d);
	}

	static void logStringDoubleInt(String s, double d, int i) {
		Log.d("UnusedCode", "m_Hqfxx_execon0=" + s);
		Log.d("UnusedCode", "m__mvkcc_QZEFs1=" + d);
		Log.d("UnusedCode", "m_noyBoxnobob72=" + i);
	}
}
