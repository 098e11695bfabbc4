/*
 * Handles the end of a Firebase Remote Config fetch. On success it logs and calls activate on the
 * owner's remoteConfig; on failure it only logs. In both cases it then calls the owner's
 * applyRemoteConfig. Around each step it resets the static traceTag to null and flips traceFlag,
 * and the flips always come in pairs, so traceFlag ends where it began.
 */
package org.syvitro.video.storybeat.ads;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

// Firebase fetch completion - logs the result and activates remote config on success
class FirebaseCompleteListener implements OnCompleteListener<Void> {
    final AdConfigManager owner;

    FirebaseCompleteListener(AdConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            DebugLog3.logTagged("Test", "Firebase Successful");
            AdConfigManager.traceTag = null;
            AdConfigManager.traceFlag = !AdConfigManager.traceFlag;
            AdConfigManager.traceTag = null;
            // Success adds 2 to traceCount and failure adds 1; with the final block, a completed
            // fetch adds 3 in total on success or 2 on failure.
            AdConfigManager.traceCount = AdConfigManager.traceCount + 1.0f;
            AdConfigManager.traceTag = null;
            AdConfigManager.traceFlag = !AdConfigManager.traceFlag;
            AdConfigManager.traceTag = null;
            this.owner.remoteConfig.activate();
            AdConfigManager.traceTag = null;
            AdConfigManager.traceFlag = !AdConfigManager.traceFlag;
            AdConfigManager.traceTag = null;
            AdConfigManager.traceCount = AdConfigManager.traceCount + 1.0f;
            AdConfigManager.traceTag = null;
            AdConfigManager.traceFlag = !AdConfigManager.traceFlag;
            AdConfigManager.traceTag = null;
        } else {
            DebugLog3.logTagged("Test", "Firebase not Successful");
            AdConfigManager.traceTag = null;
            AdConfigManager.traceFlag = !AdConfigManager.traceFlag;
            AdConfigManager.traceTag = null;
            AdConfigManager.traceCount = AdConfigManager.traceCount + 1.0f;
            AdConfigManager.traceTag = null;
            AdConfigManager.traceFlag = !AdConfigManager.traceFlag;
            AdConfigManager.traceTag = null;
        }
        // Runs on both outcomes, so a failed fetch still reaches applyRemoteConfig.
        this.owner.applyRemoteConfig(true, "m_ebaseC1", 'k');
        AdConfigManager.traceTag = null;
        AdConfigManager.traceFlag = !AdConfigManager.traceFlag;
        AdConfigManager.traceTag = null;
        AdConfigManager.traceCount = AdConfigManager.traceCount + 1.0f;
        AdConfigManager.traceTag = null;
        AdConfigManager.traceFlag = !AdConfigManager.traceFlag;
        AdConfigManager.traceTag = null;
    }
}
