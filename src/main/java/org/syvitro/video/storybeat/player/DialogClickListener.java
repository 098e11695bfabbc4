/*
 * Click handler for a MessageDialog button that marks the dialog's cancel button as selected,
 * dismisses the dialog, and then calls the dialog's callback onConfirm, bumping
 * MessageDialog.stepCounter between steps.
 */
package org.syvitro.video.storybeat.player;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final MessageDialog listener;

    DialogClickListener(MessageDialog listaw) {
        this.listener = listaw;
    }

    @Override
    public void onClick(View view) {
        listener.cancelButton.setSelected(true);
        MessageDialog.stepCounter += 1;

        listener.dismiss();

        MessageDialog.stepCounter += 1;

        // A dialog without a callback is still dismissed; only the confirm call is skipped.
        if (null != listener.callback) {
            listener.callback.onConfirm();
        }

        MessageDialog.stepCounter += 1;

    }
}
