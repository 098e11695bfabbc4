/*
 * Static logging helpers that write each argument as a separate Log.d line under one fixed tag, in
 * parameter order.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DebugLogStringChar {
	static void logBool(boolean m_flag)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FSDrowoOppomdDohdebo50=" + m_flag);
	}

	static void logStringChar(String m_str1, char m_ch2)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_F0=" + m_str1);
		Log.d("UnusedCode", "m_SDrowoOppomdDohdebo61=" + m_ch2);
	}

	/**
	 * Three arguments give three consecutive log lines.
	 */
	static void logStringIntFloat(String m_str, int m_size1, float m_size2)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + m_str);
		Log.d("UnusedCode", "m_vkcc_FSDrowoOp1=" + m_size1);
		Log.d("UnusedCode", "m_pomdDohdebo7012=" + m_size2);
	}

	
}
