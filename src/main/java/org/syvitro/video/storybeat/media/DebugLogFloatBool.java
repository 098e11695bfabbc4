/*
 * Static logging helpers: each method writes its arguments to Log.d under one fixed tag, one line
 * per argument in parameter order, and noOp does nothing.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DebugLogFloatBool {
	static void logStringBoolFloat(String m_str, boolean m_flag1, float m_size)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + m_str);
		Log.d("UnusedCode", "m_vkcc_FS_WonskL1=" + m_flag1);
		Log.d("UnusedCode", "m_emuodLiNkdo5012=" + m_size);
	}

	static void logBoolIntIntDouble(boolean m_unused, int m_start, int m_limit, double m_ti)
	{
		Log.d("UnusedCode", "m_Hqfxx_exec0=" + m_unused);
		Log.d("UnusedCode", "m_on_mvkcc_F1=" + m_start);
		Log.d("UnusedCode", "m_S_WonskLem2=" + m_limit);
		Log.d("UnusedCode", "m_uodLiNkdo63=" + m_ti);
	}

	static void noOp()	{}
}
