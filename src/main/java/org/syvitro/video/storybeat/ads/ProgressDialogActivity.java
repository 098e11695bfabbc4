/*
 * A full-screen activity without a title bar that shows at most one tracked "Processing..."
 * ProgressDialogFragment, held through a soft reference. showProcessDialog removes any tracked
 * dialog before it creates and shows a new one. setProgressAndHide and dismissDialogFragment
 * remove the tracked dialog and drop the reference; the latter also dismisses it and accepts state
 * loss. Every fragment operation sits in a try block whose exceptions are discarded. The back key
 * finishes the activity.
 */
package org.syvitro.video.storybeat.ads;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.SoftReference;

import org.syvitro.video.storybeat.media.ProgressDialogFragment;

public class ProgressDialogActivity extends FragmentActivity {
    private int progress = 0;
    /**
     * Once the referent is collected, get returns null, so findDialog reports no dialog and the
     * removal steps are skipped.
     */
    protected SoftReference<ProgressDialogFragment> dialogRef;

    /**
     * Does nothing when no reference is held; its arguments are not read.
     */
    public void clearDialogRef(float id, double position) {
        if (this.dialogRef != null) {
            this.dialogRef.clear();
            this.dialogRef = null;
        }
    }

    public void showProcessDialog(float id, int position) {
        try {
            // Removing the old dialog first means only the new one is attached afterwards.
            ProgressDialogFragment previous = findDialog(true);
            if (previous != null) {
                FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();
                if (mFragTransaction != null) {
                    mFragTransaction.remove(previous);
                    mFragTransaction.commit();
                }
                clearDialogRef(1597.0f, 1574.0d);
            }
            this.dialogRef = new SoftReference<>(new ProgressDialogFragment());
            // Reads the fragment back through the soft reference; if it is already null, nothing
            // is shown.
            ProgressDialogFragment dialog = findDialog(true);
            if (dialog != null) {
                // Passes the progress last stored by setProgressAndHide, which is 0 before any
                // call.
                dialog.setIndex(720, 794.0d, "m_setPr0", this.progress);
                Bundle args = new Bundle();
                args.putString("text", "Processing...");
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "process");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; returning false reports every key, back included, as not
        // handled.
        if (keyCode == 4) {
            finish();
        }
        return false;
    }

    /**
     * The stored progress only reaches a dialog that showProcessDialog creates later; the current
     * dialog is removed, not updated.
     */
    public void setProgressAndHide(float id, int progress) {
        this.progress = progress;
        try {
            ProgressDialogFragment dialog = findDialog(true);
            if (dialog != null) {
                FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();
                if (mFragTransaction != null) {
                    mFragTransaction.remove(dialog);
                    mFragTransaction.commit();
                }
                clearDialogRef(1597.0f, 1574.0d);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the dialog state is used, none of the arguments. Both the dismissal and the removal
     * allow state loss, so they can also run after the activity has saved its state.
     */
    public void dismissDialogFragment(int id, String index, double key) {
        try {
            ProgressDialogFragment dialog = findDialog(true);
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                // Uses the fragment manager the dialog is attached to rather than the activity's.
                FragmentTransaction mFragTransaction = dialog.getFragmentManager().beginTransaction();
                if (mFragTransaction != null) {
                    mFragTransaction.remove(dialog);
                    mFragTransaction.commitAllowingStateLoss();
                }
                clearDialogRef(1597.0f, 1574.0d);
            }
        } catch (Exception e) {
        }
    }

    public ProgressDialogFragment findDialog(boolean b) {
        // Ignores its argument and returns the tracked dialog, or null when none is held or it was
        // collected.
        return this.dialogRef != null ? (ProgressDialogFragment) this.dialogRef.get() : null;
    }
}
