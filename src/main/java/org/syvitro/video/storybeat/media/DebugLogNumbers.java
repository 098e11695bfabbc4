/*
 * Static logging helpers inherited by ThemeConfig, whose static initializer calls logNumbers, noOp
 * and logString; each argument becomes one Log.d line under a fixed tag.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DebugLogNumbers {
	static void logNumbers(double m_story, int m_d1, int m_d2, int m_d3)
	{
		Log.d("UnusedCode", "m_Hqfxx_exe0=" + m_story);
		Log.d("UnusedCode", "m_con_mvkcc1=" + m_d1);
		Log.d("UnusedCode", "m__FSDrowoO2=" + m_d2);
		Log.d("UnusedCode", "m_ppomdBoc53=" + m_d3);
	}

	static void logString(String m_str1)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FSDrowoOppomdBoc70=" + m_str1);
	}

	static void noOp()	{}
}
