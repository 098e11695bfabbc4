package org.syvitro.video.storybeat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (not a test; surefire runs it only when named):
 * {@code mvn test -Dtest=AppStart [-Dstorage=folder] [-Dcatalogue=folder] [-Dsteps=a,b,...]}.
 * Robolectric is the host. It starts the app from its launcher, runs the main looper through the
 * splash and saves a picture of each screen under target/. The user's taps can be given as steps:
 * a view id name clicks that view (in the dialog on top, else in the activity; or that item of a
 * drawer's menu), {@code id[n]}
 * clicks item n of that list once it has its adapter, {@code allow}/{@code deny} answer the
 * permission request, {@code back} presses Back and {@code wait} lets two seconds pass.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    private int shot;

    @Test
    public void start() throws Exception {
        File storage = new File(System.getProperty("storage", "target/storage")).getAbsoluteFile();
        musicserver.MusicServer music = musicserver.MusicServer.start(new File(System.getProperty("catalogue", "src/test/resources/music-catalogue")), 0);
        System.setProperty("storybeat.music.url", music.url());
        AppHost.start(storage);
        report(AppHost.launch(), "launch");
        report(AppHost.settle(3000), "after the splash");
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            Activity activity = AppHost.current();
            if (activity == null) {
                break;
            }
            perform(activity, step.trim());
            Thread.sleep(300);
            report(AppHost.settle(1000), step);
        }
        music.stop();
    }

    private static void perform(Activity activity, String step) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (step.equals("allow") || step.equals("deny")) {
            int answer = step.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            int[] results = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(results, answer);
            if (answer == PackageManager.PERMISSION_GRANTED) {
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            }
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        } else if (step.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("wait")) {
            AppHost.settle(2000);
        } else {
            int item = -1;
            String name = step;
            if (step.endsWith("]")) {
                name = step.substring(0, step.indexOf('['));
                item = Integer.parseInt(step.substring(step.indexOf('[') + 1, step.length() - 1));
            }
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? shown(dialog.getWindow().getDecorView(), id) : null;
            if (view == null) {
                view = shown(activity.getWindow().getDecorView(), id);
            }
            if (view == null && performMenuItem(activity.getWindow().getDecorView(), id)) {
                return;
            }
            if (view == null) {
                throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getSimpleName());
            }
            // a list is filled from a load off the main thread: wait for its adapter, as EditorFlow does
            for (int i = 0; item >= 0 && i < 100 && (view instanceof RecyclerView ? ((RecyclerView) view).getAdapter() : ((AdapterView<?>) view).getAdapter()) == null; i++) {
                Thread.sleep(50);
                AppHost.idle(50);
            }
            // a tap on a view that takes no clicks reaches the nearest parent that does
            while (item < 0 && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (item < 0) {
                view.performClick();
            } else if (view instanceof RecyclerView) {
                ((RecyclerView) view).findViewHolderForAdapterPosition(item).itemView.performClick();
            } else {
                AdapterView<?> list = (AdapterView<?>) view;
                list.performItemClick(list.getChildAt(item - list.getFirstVisiblePosition()), item, list.getAdapter().getItemId(item));
            }
        }
    }

    /** The first view with this id that is on the screen (not on a page scrolled away), else the first. */
    private static View shown(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        for (View view : found) {
            if (view.getGlobalVisibleRect(new Rect())) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** A drawer's menu item: the user opens the drawer and taps it. */
    private static boolean performMenuItem(View view, int id) {
        if (view instanceof NavigationView && ((NavigationView) view).getMenu().findItem(id) != null) {
            return ((NavigationView) view).getMenu().performIdentifierAction(id, 0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (performMenuItem(((ViewGroup) view).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void report(Activity activity, String step) throws Exception {
        if (activity == null) {
            System.out.println("[" + step + "] no screen is showing");
            return;
        }
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + (shot++) + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[" + step + "] showing " + activity.getClass().getName() + (root != activity.getWindow().getDecorView() ? " with a dialog" : "") + " (picture: " + png + ")");
    }
}
