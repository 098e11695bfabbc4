/*
 * Static helpers that write their arguments to the debug log under the UnusedCode tag, one line
 * per value; noop does nothing.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugLogger2 {
  static void logValues(double val1, boolean val2, float val3, char val4) {
    Log.d("UnusedCode", "m_Hqfxx_execo0=" + val1);
    Log.d("UnusedCode", "m_n_mvkcc_Czo1=" + val2);
    Log.d("UnusedCode", "m_mskvOppomdC2=" + val3);
    Log.d("UnusedCode", "m_rygWkxkqob53=" + val4);
  }

  static void logFloat(float val) {
    Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_CzomskvOppomdCrygWkxkqob70=" + val);
  }

  static void noop() {
  }
}
