/*
 * Small message dialog with confirm and cancel buttons. The public constructor stores the callback
 * and message; onCreate then inflates the layout, fills in the message, attaches
 * DialogClickListener to cancel and ConfirmClickListener to confirm, and sizes the window to 300
 * by 150 dp. Because the message is read only in onCreate, it must be set before the dialog is
 * first shown. The dialog can also be closed with back or a touch outside it.
 */
package org.syvitro.video.storybeat.player;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.syvitro.video.storybeat.editor.ScreenUtils;

public class MessageDialog extends Dialog {
    View confirmButton;
    View cancelButton;
    DialogCallback callback;
    private String message;

    protected MessageDialog(Context context) {
        super(context, 2131624487);
    }

    /**
     * Static, so one count is shared by every dialog; construction, each build step and each
     * confirm click add to it.
     */
    static int stepCounter = 402;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildContent();
    }


    public MessageDialog(DialogCallback callback, Context context, String message) {
        this(context);
        stepCounter++;
        this.callback = callback;
        stepCounter++;
        this.message = message;
        stepCounter++;
    }


    private void buildContent() {
        stepCounter++;
        View contentView = View.inflate(getContext(), 2131427402, null);
        stepCounter++;
        confirmButton = contentView.findViewById(2131230911);
        stepCounter++;
        cancelButton = contentView.findViewById(2131230912);
        stepCounter++;
        TextView messageView = (TextView) contentView.findViewById(2131230913);
        stepCounter++;
        // A null or empty message leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        stepCounter++;
        // 设置取消按钮点击监听
        cancelButton.setOnClickListener(new DialogClickListener(MessageDialog.this));
        stepCounter++;
        // 设置确认按钮点击监听
        confirmButton.setOnClickListener(new ConfirmClickListener(MessageDialog.this));
        stepCounter++;
        setContentView(contentView);
        stepCounter++;
        Window dialogWindow = getWindow();
        stepCounter++;
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        stepCounter++;
        dialogWindow.setGravity(17);
        stepCounter++;
        // Both sizes are converted from dp to pixels, so the dialog keeps the same physical size
        // on any screen density.
        layoutParams.width = ScreenUtils.dpToPx(true, getContext(), 300.0f);
        stepCounter++;
        layoutParams.height = ScreenUtils.dpToPx(true, getContext(), 150.0f);
        stepCounter++;
        dialogWindow.setAttributes(layoutParams);
        stepCounter++;
        setCancelable(true);
        stepCounter++;
        setCanceledOnTouchOutside(true);
        stepCounter++;
    }


    public interface DialogCallback {

        void onConfirm();

        void onCancel();
    }
}
