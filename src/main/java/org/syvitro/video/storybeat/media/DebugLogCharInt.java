/*
 * Static helpers that write each argument as its own Log.d line under one fixed tag. DrawConfig
 * inherits them for its static initializer, and noOp does nothing.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DebugLogCharInt {
	static void logChar(char m_ch)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FSDrowoOppomdWocro60=" + m_ch);
	}

	static void logIntBool(int m_ct2, boolean m_flag)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_0=" + m_ct2);
		Log.d("UnusedCode", "m_FSDrowoOppomdWocro71=" + m_flag);
	}

	static void noOp()	{}
}
