/*
 * A click only calls the request's cancel; the dialog and which button was pressed are not read.
 */
package org.syvitro.video.storybeat.ads;

import android.content.DialogInterface;

import org.syvitro.video.storybeat.player.DecisionCallback;

/**
 * Cancel on the permission rationale dialog: drops the pending request.
 */
class NegativeButtonListener implements DialogInterface.OnClickListener {
    final PermissionHelper owner;
    final DecisionCallback callback;

    NegativeButtonListener(PermissionHelper owner, DecisionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is cancel, where PositiveButtonListener calls proceed.
        callback.cancel();
    }
}
