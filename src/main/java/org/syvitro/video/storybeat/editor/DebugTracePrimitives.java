/*
 * Static helpers that log primitive arguments through Log.d under one shared tag, one entry per
 * argument, each prefixed by its own fixed key.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

public class DebugTracePrimitives {
	static void traceCharFlags(char ch, boolean flagA, double number, boolean flagB) {
		Log.d("UnusedCode", "m_Hqfxx_ex0=" + ch);
		Log.d("UnusedCode", "m_econ_mvk1=" + flagA);
		Log.d("UnusedCode", "m_cc_PsvoE2=" + number);
		Log.d("UnusedCode", "m_dsvc50123=" + flagB);
	}

	/**
	 * A single entry holds the double's decimal text.
	 */
	static void traceDouble(double value) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_PsvoEdsvc70=" + value);
	}

	static void traceNoop() {
	}
}
