/*
 * Starts the app from its launcher, waits out the splash, opens the About screen from the home
 * screen's navigation drawer, then taps each About row and checks the intent Robolectric records
 * as started. The click helper taps one view and takes the next started intent from the
 * application's shadow, so each check sees only its own tap's intent. The version row is checked
 * last among the rows, because it opens an in-app screen that is then closed; the Back button then
 * finishes About. AppHost.start must run before launch, since it sets up the app on the temporary
 * storage folder.
 */
package org.syvitro.video.storybeat.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.ads.AboutActivity;
import org.syvitro.video.storybeat.media.VersionActivity;

/** The About screen, opened from the home screen's drawer, and the intent each of its rows starts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AboutTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * getNextStartedActivity removes the intent it returns from the recorded queue, so consecutive
     * calls read consecutive taps; it gives null if the tap started nothing.
     */
    private Intent click(Application app, Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aboutRowsShareMailShowVersionRateAndOpenInstagram() throws Exception {
        Application app = AppHost.start(storage.getRoot());
        AppHost.launch();
        // Three seconds of looper time let the splash finish and start the home screen, which
        // AppHost.next then returns.
        AppHost.idle(3000);
        Activity home = AppHost.next();
        AppHost.idle(100);
        // The drawer is found as the direct parent of the navigation view, so this cast holds only
        // while the layout nests it that way.
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.nav_view).getParent();
        // The drawer is opened first, as a user would, before its About menu item is performed.
        drawer.openDrawer(GravityCompat.START);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        Activity about = AppHost.next();
        assertTrue(about instanceof AboutActivity);
        String pkg = app.getPackageName();

        Intent share = click(app, about, R.id.help);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text must end with the store details query for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));

        Intent mail = click(app, about, R.id.support);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());

        Intent rate = click(app, about, R.id.rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        Intent instagram = click(app, about, R.id.instagram);
        assertEquals("http://instagram.com/_u/example_studio", instagram.getDataString());

        // Unlike the rows above, this one starts an activity inside the app, so it is read with
        // AppHost.next rather than as a recorded intent.
        about.findViewById(R.id.version).performClick();
        Activity version = AppHost.next();
        assertTrue(version instanceof VersionActivity);
        assertEquals("Version 1.0", ((TextView) version.findViewById(R.id.i_xg_FSSJWBN_xg_sb)).getText().toString());
        // Tapping this view must finish the version screen.
        version.findViewById(R.id.i_xg_UGTAuqt_xg_sb).performClick();
        assertTrue(version.isFinishing());

        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}
