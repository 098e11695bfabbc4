/*
 * DialogFragment that shows a ProgressDialog whose message comes from the "text" argument.
 * Touching outside the dialog does not dismiss it, and both show overrides pass through to the
 * base class.
 */
package org.syvitro.video.storybeat.media;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProgressDialogFragment extends DialogFragment {

    int index = 0;
    private static float counter = 301.0F;

    public void setIndex(int p, double d, String s, int i) {
        counter += 1.0F;
        index = i;
        counter += 1.0F;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        counter += 1.0F;
        counter += 1.0F;
        // getArguments() is used without a null check, so arguments must be set before the dialog
        // is created; a missing "text" key gives a null message.
        String labelText = getArguments().getString("text");
        counter += 1.0F;
        ProgressDialog dialog = new ProgressDialog(getActivity());
        counter += 1.0F;
        dialog.setMessage(labelText);
        counter += 1.0F;
        dialog.setCanceledOnTouchOutside(false);
        counter += 1.0F;
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag){
        super.show(manager, tag);
        counter += 1.0F;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

}
