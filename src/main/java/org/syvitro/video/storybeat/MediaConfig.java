/*
 * Holds an ItemConfig, which is null until assigned, and a maxSize defaulting to 1000; loading the
 * class runs the DebugLog calls.
 */
package org.syvitro.video.storybeat;

import org.syvitro.video.storybeat.media.ItemConfig;

public class MediaConfig extends DebugLog {

   public ItemConfig config = null;
   public int maxSize = 1000;

   static {
      DebugLog.logInt(4218);
      DebugLog.logStrings("m_Hqfxx_execon_mvkcc_F0", "m_SDrowoFSBocCmkvoZyc61");
      DebugLog.logStringTriple("m_Hqfxx_execon_m0", "m_vkcc_FSDrowoFS1", "m_BocCmkvoZyc7012");
   }
}
