/*
 * Static helpers that print their arguments to the Android debug log, one Log.d entry per argument
 * under a shared tag.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

public class DebugTraceStrings {

	static void traceChar(char value) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_QZEPsvdobPkmdybi50=" + value);
	}

	static void traceFloatString(float value, String tag) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + value);
		Log.d("UnusedCode", "m__QZEPsvdobPkmdybi61=" + tag);
	}

	/**
	 * A null name or tag logs as the text "null" because concatenation converts it.
	 */
	static void traceStringIntString(String tag, int value, String name) {
		Log.d("UnusedCode", "m_Hqfxx_execon0=" + tag);
		Log.d("UnusedCode", "m__mvkcc_QZEPs1=" + value);
		Log.d("UnusedCode", "m_vdobPkmdybi72=" + name);
	}
}
