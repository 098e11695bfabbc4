package org.syvitro.video.storybeat.ads;

import android.content.DialogInterface;

import org.syvitro.video.storybeat.player.DecisionCallback;

/**
 * OK on the permission rationale dialog: goes ahead with the pending request.
 */
class PositiveButtonListener implements DialogInterface.OnClickListener {
    final PermissionHelper owner;
    final DecisionCallback callback;

    PositiveButtonListener(PermissionHelper owner, DecisionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.proceed();
    }
}
