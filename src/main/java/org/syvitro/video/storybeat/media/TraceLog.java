/*
 * Static helpers that write a char, or a float and a string, as separate debug log entries; noop
 * does nothing.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class TraceLog {

	static void noop() {
	}

	static void logChar(char paramChar) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_QvsnoZbofsogSmyxVyknob60"
				+ "=" + paramChar);
	}

	static void logFloatAndString(float paramFloat, String paramString) {
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_Qv0=" + paramFloat);
		Log.d("UnusedCode", "m_snoZbofsogSmyxVyknob71=" + paramString);
	}

}
