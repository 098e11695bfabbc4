/*
 * Handles a tap on the dialog's confirm button: marks it selected, dismisses the dialog, then
 * notifies the callback if one is set, bumping the shared stepCounter between steps.
 */
package org.syvitro.video.storybeat.player;

import android.view.View;

/**
 * 确认按钮点击监听器
 */
class ConfirmClickListener implements View.OnClickListener {
    final MessageDialog owner;

    ConfirmClickListener(MessageDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.confirmButton.setSelected(true);
        MessageDialog.stepCounter++;
        owner.dismiss();
        MessageDialog.stepCounter++;
        if (owner.callback != null) {
            owner.callback.onCancel();
        }
        MessageDialog.stepCounter++;
    }
}
