/*
 * Static helpers that write each argument as one Log.d line under a fixed tag; noOp does nothing.
 */
package org.syvitro.video.storybeat.media;

import android.util.Log;

public class DebugLogString {
	static void logString(String m_str)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_FS_WonskNlCmkxxob60="+m_str);
	}

	static void logIntInt(int m_cat, int m_ct)
	{
		Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_0=" + m_cat);
		Log.d("UnusedCode", "m_FS_WonskNlCmkxxob701=" + m_ct);
	}

	static void noOp()	{}

}
