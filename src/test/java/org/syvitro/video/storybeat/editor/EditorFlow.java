package org.syvitro.video.storybeat.editor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.GridView;

import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.ads.MediaItem;

import java.io.File;

/** The user's way to the editor, shared by the job tests: home, a home button, the picker, Next. */
public final class EditorFlow {
    private EditorFlow() {
    }

    /** From the launcher, storage granted: the given home button, every item picked, Next. */
    public static EditorActivity open(File root, int homeButton) throws Exception {
        Application app = AppHost.start(root);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.launch();
        AppHost.idle(3000);
        AppHost.next().findViewById(homeButton).performClick();
        return (EditorActivity) pickAllAndNext(AppHost.next());
    }

    /** Taps every picture and video the picker lists, then Next; returns the activity it starts. */
    public static Activity pickAllAndNext(Activity picker) throws Exception {
        GridView grid = picker.findViewById(R.id.picker_grid);
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            AppHost.idle(50);
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof MediaItem) {
                grid.performItemClick(null, i, 0);
            }
        }
        picker.findViewById(R.id.i_xg_nrl_ytu_wnlmy_xg_sb).performClick();
        // with an interstitial loaded the picks go on once the ad has closed
        Activity next = AppHost.next();
        for (int i = 0; i < 50 && next == null && !picker.isFinishing(); i++) {
            Thread.sleep(20);
            AppHost.idle(200);
            next = AppHost.next();
        }
        return next;
    }

    /** Gives a list a size, as a device lays it out, so that its items exist. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 300);
    }
}
