/*
 * Drives whole launches of the app to check on which launch the home screen shows the rate prompt,
 * and which intent each star choice starts. The launch helper resets the recorded dialogs,
 * launches, waits past the splash, asserts the home screen and returns the dialog left showing.
 * The rate helper taps a star, then the confirm button, expects the prompt to close and returns
 * the started intent. Storage is shared by all launches in one test, so launches count up: none on
 * the first, the prompt on the second, none on the third.
 */
package org.syvitro.video.storybeat.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.ads.RateDialog;
import org.syvitro.video.storybeat.editor.MainActivity;
import org.syvitro.video.storybeat.rate.R;

/** The home screen's rate prompt: which launches show it, and where its stars lead. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RatePromptTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Starts the app from its launcher; returns the rate prompt the home screen shows, or null. */
    private static Dialog launch() throws Exception {
        // Clearing the recorded dialogs keeps an earlier launch's prompt from being returned for
        // this launch.
        ShadowDialog.reset();
        AppHost.launch();
        AppHost.idle(3000);
        assertTrue(AppHost.next() instanceof MainActivity);
        AppHost.idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed still counts as the latest dialog, so only one still showing
        // is returned.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Intent rate(Application app, Dialog prompt, int star) {
        assertTrue(prompt instanceof RateDialog);
        prompt.findViewById(star).performClick();
        prompt.findViewById(R.id.i_xg_wfyj_gys_xg_sb).performClick();
        assertFalse(prompt.isShowing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void promptOnTheSecondLaunchNotTheNextAndFiveStarsOpenTheStore() throws Exception {
        Application app = AppHost.start(storage.getRoot());
        assertNull(launch());
        Dialog prompt = launch();
        // The prompt object from the second launch is still tapped after the third launch returned
        // null.
        assertNull(launch());
        Intent store = rate(app, prompt, R.id.i_xg_na_xyfw_0_xg_sb);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void threeStarsOpenTheFeedbackMail() throws Exception {
        Application app = AppHost.start(storage.getRoot());
        // The first launch only counts up, so the next launch is the one that shows the prompt.
        launch();
        Intent mail = rate(app, launch(), R.id.i_xg_na_xyfw_8_xg_sb);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
    }
}
