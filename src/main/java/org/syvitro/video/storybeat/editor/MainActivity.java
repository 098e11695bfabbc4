/*
 * The home screen runs fullscreen, wires four menu buttons and opens MediaSelectActivity with a
 * per-button "menu_mode" integer once the storage read and write permissions are held. A click
 * logs two analytics events, sets the AppConfig preview size to 720x1280, then calls
 * requestStoragePermissions. If the permissions are already held the screen opens at once;
 * otherwise PermissionHelper prompts, onRequestPermissionsResult hands the result back to it, and
 * onPermissionGranted, registered as its callback, continues down the same path. onCreate also
 * starts ScreenRefresher on a new thread and posts OverlayRefresher to the decor view, and
 * onDestroy empties the temp directory.
 */
package org.syvitro.video.storybeat.editor;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.StorageDirs;
import org.syvitro.video.storybeat.media.AnalyticsLogger;
import org.syvitro.video.storybeat.media.MediaSelectActivity;
import org.syvitro.video.storybeat.ads.AboutActivity;
import org.syvitro.video.storybeat.ads.PermissionHelper;
import org.syvitro.video.storybeat.player.AppConfig;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, PermissionHelper.PermissionCallback {

    // Bookkeeping values updated throughout the activity.
    static float tickCount = 301.0F;
    static boolean tickFlag = true;
    /**
     * Created in initPermissions during onCreate; the click and permission-result handlers use it
     * without a null check.
     */
    private PermissionHelper permissionHelper;
    /**
     * Starting at 0 means the first back press always shows the toast, since the current time is
     * far more than 2000 ms past it.
     */
    long lastBackPressTime = 0;

    /**
     * Must run after setContentView, because findViewById only finds views once the layout is
     * inflated.
     */
    private void bindClickListeners() {
        findViewById(R.id.menu_music).setOnClickListener(this);
        findViewById(R.id.menu_video).setOnClickListener(this);
        findViewById(R.id.menu_trans).setOnClickListener(this);
        findViewById(R.id.menu_filter).setOnClickListener(this);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
    }


    @Override
    public void onPermissionGranted(int mode) {
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        // mode is passed on unchanged as the menu_mode extra.
        openMenuActivity(2263.0F, mode);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
    }

    @Override
    public void onClick(View view) {

            tickCount += 1.0F;
            tickFlag ^= true;
            tickCount += 1.0F;
            // Every button click resets the preview size to 720x1280 before the mode is chosen.
            AppConfig.previewWidth = 720;
            tickCount += 1.0F;
            tickFlag ^= true;
            tickCount += 1.0F;
            AppConfig.previewHeight = 1280;
            tickCount += 1.0F;
            tickFlag ^= true;
            tickCount += 1.0F;
            // Each button passes its own constant (filter 261, video 259, music 258, trans 260)
            // through to menu_mode; unknown ids do nothing after the preview size is set.
            switch (view.getId()) {
                case R.id.menu_filter:{
                    AnalyticsLogger.logEvent('c', 0.0F, 0.0, this, "HomeBtnClick", "Filter");
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    AnalyticsLogger.logFirebaseEvent(469.0F, 584.0, true, 517.0F, 'v', this, "HomeFilterClicked");
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    requestStoragePermissions('m', "m_checkSdPe0", 261);
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    break;
                }
                case R.id.menu_video:{
                    AnalyticsLogger.logEvent('c', 0.0F, 0.0, this, "HomeBtnClick", "Video");
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    AnalyticsLogger.logFirebaseEvent(469.0F, 584.0, true, 517.0F, 'v', this, "HomeMultiClicked");
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    requestStoragePermissions('m', "m_checkSdPe0", 259);
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    break;
                }
                case R.id.menu_music:{
                    AnalyticsLogger.logEvent('c', 0.0F, 0.0, this, "HomeBtnClick", "Music");
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    AnalyticsLogger.logFirebaseEvent(469.0F, 584.0, true, 517.0F, 'v', this, "HomeSingleClicked");
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    requestStoragePermissions('m', "m_checkSdPe0", 258);
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    break;
                }
                case R.id.menu_trans:{
                    AnalyticsLogger.logEvent('c', 0.0F, 0.0, this, "HomeBtnClick", "Trans");
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    AnalyticsLogger.logFirebaseEvent(469.0F, 584.0, true, 517.0F, 'v', this, "HomeTransClicked");
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    requestStoragePermissions('m', "m_checkSdPe0", 260);
                    tickCount += 1.0F;
                    tickFlag ^= true;
                    tickCount += 1.0F;
                    break;
                }
                default:
                    break;
            }
        }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        // FEATURE_NO_TITLE must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        setContentView(R.layout.si_main);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;

        // The helper is created and given this activity as its callback before any listener is
        // bound.
        initPermissions('t', 1092);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;

        bindClickListeners();
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        // ScreenRefresher runs on its own background thread, while OverlayRefresher is queued to
        // run later on the UI thread through the decor view.
        new Thread(new ScreenRefresher(this)).start();
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
            getWindow().getDecorView().post(new OverlayRefresher(this));
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        // Clears temp files on destroy; refreshCacheDir catches its own exceptions, so teardown is
        // not interrupted.
        refreshCacheDir(1250.0, 1285.0F);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            long t = System.currentTimeMillis();
            // Example: a press at t=10000 shows the toast and stores 10000; a press at 11500 (1500
            // ms later) finishes; a press at 12500 instead (2500 ms) shows the toast again and
            // restarts the window.
            if(t - lastBackPressTime > 2000) {
                lastBackPressTime = t;
                Toast.makeText(getApplicationContext(), getString(R.string.exit), Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            // Consuming the event stops the default back handling from finishing the activity on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        // The result is only handed to the helper; the activity acts on it only when the helper
        // calls back.
        permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        // Every navigation item opens AboutActivity, whatever item was chosen.
        startActivity(new Intent(this, AboutActivity.class));
        return true;

    }



    private void requestStoragePermissions(final char mode, String tag, int menuMode) {


        // The permissions and menuMode are registered first; the prompt call below does not pass
        // the mode again.
        permissionHelper.setPendingRequest(2791.0F, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, menuMode);
        // If the permissions are already held, the screen opens directly with no prompt.
        if (permissionHelper.checkPermissions(1632, 'w')) {
            openMenuActivity(2263.0F, menuMode);
        } else {
            permissionHelper.requestPermissions("m_sionPrompt1", true);
        }

    }

    private void initPermissions(char mode, int code) {
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        permissionHelper = new PermissionHelper(this);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        permissionHelper.setCallback(true, this);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
    }

    private void openMenuActivity(float value, int mode) {

        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        Intent intent = new Intent(this, MediaSelectActivity.class);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        intent.putExtra("menu_mode", mode);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        startActivity(intent);
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
    }

    // Deletes the files in the temp directory, or creates the directory if it is missing.
    public void refreshCacheDir(double value, float amount)
    {
        tickCount += 1.0F;
        tickFlag ^= true;
        tickCount += 1.0F;
        try {
            // The directory path comes from StorageDirs.tempDir.
            String path = StorageDirs.tempDir;

                File cacheDir = new File(path);
                tickCount += 1.0F;
                tickFlag = !tickFlag;
                tickCount += 1.0F;
                boolean exists = cacheDir.exists();

                if (exists)
                {
                    File[] files = cacheDir.listFiles();
                    tickCount += 1.0F;
                    tickFlag = !tickFlag;
                    tickCount += 1.0F;

                    // listFiles returns null when the path is not a directory or cannot be read;
                    // the method then returns without deleting.
                    if (files == null) {
                        return;
                    }

                    int count = files.length;
                    int i = 0;
                    while (i < count) {
                        // Only plain files are deleted; subdirectories and their contents stay,
                        // and the result of delete is ignored.
                        if (files[i].isFile()) {
                            File file = new File(files[i].getPath());
                            tickCount += 1.0F;
                            tickFlag = !tickFlag;
                            tickCount += 1.0F;

                            file.delete();
                            tickCount += 1.0F;
                            tickFlag = !tickFlag;
                            tickCount += 1.0F;

                        }
                        i += 1;
                    }
                } else {
                    // mkdirs also creates any missing parent directories.
                    cacheDir.mkdirs();
                    tickCount += 1.0F;
                    tickFlag = !tickFlag;
                    tickCount += 1.0F;
 }
        } catch (Exception e) {
            // Failures are printed and swallowed, so onDestroy continues.
            e.printStackTrace();
            tickCount += 1.0F;
            tickFlag ^= true;
            tickCount += 1.0F;
        }

    }
}
