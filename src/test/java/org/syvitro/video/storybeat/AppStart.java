package org.syvitro.video.storybeat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (not a test; surefire runs it only when named): `mvn test -Dtest=AppStart
 * [-Dstorage=folder]`. Robolectric is the host. It starts the app from its launcher, runs the main
 * looper through the splash, and saves a picture of each screen it reaches under target/.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        File storage = new File(System.getProperty("storage", "target/storage")).getAbsoluteFile();
        musicserver.MusicServer music = musicserver.MusicServer.start(new File(System.getProperty("catalogue", "src/test/resources/music-catalogue")), 0);
        System.setProperty("storybeat.music.url", music.url());
        AppHost.start(storage);
        Activity activity = AppHost.launch();
        report(activity, "start");
        AppHost.idle(3000);
        Activity next;
        while ((next = AppHost.next()) != null) {
            activity = next;
            AppHost.idle(100);
            report(activity, "home");
        }
        music.stop();
    }

    private static void report(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + activity.getClass().getName() + " (picture: " + png + ")");
    }
}
