/*
 * Static helpers that write each argument as its own debug line under the UnusedCode log tag, with
 * a fixed label before each value.
 */
package org.syvitro.video.storybeat.ads;

import android.util.Log;

public class DebugCharLogger {
  static void logChar(char val) {
    Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_DkcuMkvvlkmu50=" + val);
  }

  static void logFloatString(float val1, String val2) {
    Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=" + val1);
    Log.d("UnusedCode", "m_cc_DkcuMkvvlkmu61=" + val2);
  }

  static void logDoubleChars(double val1, char val2, char val3) {
    Log.d("UnusedCode", "m_Hqfxx_execo0=" + val1);
    Log.d("UnusedCode", "m_n_mvkcc_Dkc1=" + val2);
    Log.d("UnusedCode", "m_uMkvvlkmu702=" + val3);
  }
}
