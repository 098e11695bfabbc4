/*
 * Static logging helpers that EffectConfig inherits and calls from its static initializer; each
 * argument becomes one Log.d line under a fixed tag.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DebugLogMixed {
	/**
	 * m_tickCount is a double, so an int argument such as EffectConfig's 1274 arrives widened.
	 */
	static void logMixed(boolean m_flag, int m_tickGapPct, double m_tickCount, boolean m_sparkles)
	{
		Log.d("UnusedCode", "m_Hqfxx_exec0=" + m_flag);
		Log.d("UnusedCode", "m_on_mvkcc_F1=" + m_tickGapPct);
		Log.d("UnusedCode", "m_SDrowoOppo2=" + m_tickCount);
		Log.d("UnusedCode", "m_mdCmboox503=" + m_sparkles);
	}

	static void logDouble(double m_path)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FSDrowoOppomdCmboox70=" + m_path);
	}

	static void noOp()	{}
}
