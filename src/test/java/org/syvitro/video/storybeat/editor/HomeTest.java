/*
 * Robolectric tests of the app's start and the home screen's storage check. AppHost.start boots
 * the application over the temporary folder. home() then launches the first screen, checks that it
 * is the terms screen, idles 3000 ms and takes the next started activity as MainActivity. The
 * tests check the double back to exit, the picker intent when both storage permissions are
 * granted, and that refusing them shows a dialog and opens no screen by class.
 */
package org.syvitro.video.storybeat.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.TermsActivity;
import org.syvitro.video.storybeat.media.MediaSelectActivity;

/** The start: splash to home, and a home button asking for storage before it opens the picker. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * The 3000 ms idle lets the terms screen hand over to home. By then the terms screen must be
     * finishing.
     */
    private MainActivity home(Application app) throws Exception {
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof TermsActivity);
        assertTrue(((TextView) splash.findViewById(R.id.terms)).getText().toString().contains("Privacy Policy"));
        AppHost.idle(3000);
        Activity home = AppHost.next();
        assertTrue(splash.isFinishing());
        return (MainActivity) home;
    }

    @Test
    public void launchShowsTermsThenHomeAndDoubleBackExits() throws Exception {
        Application app = AppHost.start(storage.getRoot());
        // the start work of the main process ran: its notification channel is there
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("save"));
        MainActivity home = home(app);
        // The first back only shows the exit toast and leaves home running. A second back finishes
        // it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeButtonWithStorageGrantedOpensPickerInItsMode() throws Exception {
        Application app = AppHost.start(storage.getRoot());
        // Both storage permissions are granted before home opens, so the button goes straight to
        // the picker without a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = home(app);
        home.findViewById(R.id.menu_video).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The picker receives the tapped button's mode in the menu_mode extra, and the video
        // button gives 259.
        assertEquals(259, picker.getIntExtra("menu_mode", 0));
    }

    @Test
    public void refusedStorageOpensNothing() throws Exception {
        Application app = AppHost.start(storage.getRoot());
        MainActivity home = home(app);
        // With no permissions granted, the music button asks for them with request code 258
        // instead of opening the picker.
        home.findViewById(R.id.menu_music).performClick();
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        assertEquals(258, shadowOf(home).getLastRequestedPermission().requestCode);
        // Both permissions are answered as denied, which must bring up an alert dialog.
        home.onRequestPermissionsResult(258, shadowOf(home).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Drains every started intent. None may name a component, so no screen was opened by class
        // after the refusal.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }
}
