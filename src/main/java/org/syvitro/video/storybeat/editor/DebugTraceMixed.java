/*
 * Static helpers that send each argument to the Android debug log under a shared tag, one Log.d
 * entry per argument, each prefixed by a fixed key and "=".
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

public class DebugTraceMixed {
	static void traceStringCharString(String tag, char ch, String name) {
		Log.d("UnusedCode", "m_Hqfxx_execon0=" + tag);
		Log.d("UnusedCode", "m__mvkcc_Kensy1=" + ch);
		Log.d("UnusedCode", "m_BomybnEdsv502=" + name);
	}

	/**
	 * One call writes four separate log entries in argument order, so they can interleave with
	 * other threads' entries.
	 */
	static void tracePrimitiveMix(double number, int count, boolean flag, double value) {
		Log.d("UnusedCode", "m_Hqfxx_exe0=" + number);
		Log.d("UnusedCode", "m_con_mvkcc1=" + count);
		Log.d("UnusedCode", "m__KensyBom2=" + flag);
		Log.d("UnusedCode", "m_ybnEdsv603=" + value);
	}

	static void traceNothing() {
	}
}
