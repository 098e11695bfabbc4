/*
 * Static helpers that write their arguments to the Android debug log under one shared tag, one
 * Log.d entry per argument, each as a fixed key, then "=", then the value.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

public class DebugTraceChars {
	static void traceStringTwoChars(String tag, char first, char second) {
		Log.d("UnusedCode", "m_Hqfxx_execon0=" + tag);
		Log.d("UnusedCode", "m__mvkcc_Kensy1=" + first);
		Log.d("UnusedCode", "m_Myxdbyvvob502=" + second);
	}

	/**
	 * Primitives become text through string concatenation, so the boolean logs as true or false.
	 */
	static void traceNumbersFlag(double number, int count, float value, boolean flag) {
		Log.d("UnusedCode", "m_Hqfxx_exe0=" + number);
		Log.d("UnusedCode", "m_con_mvkcc1=" + count);
		Log.d("UnusedCode", "m__KensyMyx2=" + value);
		Log.d("UnusedCode", "m_dbyvvob603=" + flag);
	}

	static void traceNoop() {
	}
}
