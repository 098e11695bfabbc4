/*
 * Static helpers that log each argument at debug level under one tag, one line per argument in
 * order, each prefixed by a fixed label.
 */
package org.syvitro.video.storybeat.player;

import android.util.Log;

public class DebugLogD {

	static void logChar(char c) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_QZEPsvdob50=" + c);
	}

	static void logDoubleChar(double d, char c) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mv0=" + d);
		Log.d("UnusedCode", "m_kcc_QZEPsvdob601=" + c);
	}

	static void logBoolsString(boolean b1, boolean b2, String s) {
		Log.d("UnusedCode", "m_Hqfxx_exec0=" + b1);
		Log.d("UnusedCode", "m_on_mvkcc_Q1=" + b2);
		Log.d("UnusedCode", "m_ZEPsvdob702=" + s);
	}
}
