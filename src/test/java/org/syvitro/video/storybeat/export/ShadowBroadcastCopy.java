package org.syvitro.video.storybeat.export;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's broadcast delivery: Android hands the receivers a copy of the intent as it was when it
 * was sent, whereas Robolectric posts the sender's own Intent object, which a sender that reuses one
 * Intent for each step (ExportService) has changed again before the receivers run.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowBroadcastCopy extends ShadowContextImpl {
    @Implementation
    protected void sendBroadcast(Intent intent) {
        super.sendBroadcast(new Intent(intent));
    }
}
