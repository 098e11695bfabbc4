/*
 * Static helpers that write each argument to Log.d under one fixed tag, one line per argument,
 * plus a noOp that does nothing.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DebugLogFlags {
	
	static void logFlag(boolean m_flag)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FSDrowoOppomdKxswkdsyx60=" + m_flag);
	}

	static void logCharString(char m_ch2, String m_str4)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FS0=" + m_ch2);
		Log.d("UnusedCode", "m_DrowoOppomdKxswkdsyx71=" + m_str4);
	}

	static void noOp()	{}
}
