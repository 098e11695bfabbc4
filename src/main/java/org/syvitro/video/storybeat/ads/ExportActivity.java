/*
 * Shows the result screen for a video or audio export: it either starts ExportService and follows
 * its progress, or, when launched with a "uri" extra, displays a file that is already saved.
 * Progress and end states arrive as broadcasts to ConvertReceiver. It clamps percentages into
 * messages for progressHandler, and on terminal states it keeps or deletes the output, sets result
 * code 2007 or 2008 and finishes. Once a file exists, the user can preview it in a MediaPlayer
 * dialog, open it in a viewer, share it or set it as a ringtone. The saving, saved and
 * exitRequested flags are shared by the listeners, the receiver and the exit dialogs, and they
 * decide how each state ends the activity.
 */
package org.syvitro.video.storybeat.ads;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;
import java.util.List;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.StorageDirs;
import org.syvitro.video.storybeat.media.AnalyticsLogger;
import org.syvitro.video.storybeat.media.RateDialogHelper;
import org.syvitro.video.storybeat.media.ToastCompat;
import org.syvitro.video.storybeat.media.VideoItem;
import org.syvitro.video.storybeat.editor.Marker;
import org.syvitro.video.storybeat.editor.PackageChecker;
import org.syvitro.video.storybeat.editor.ScreenUtils;
import org.syvitro.video.storybeat.player.AppConfig;
import org.syvitro.video.storybeat.player.MessageDialog;
import org.syvitro.video.storybeat.player.NativeAdFrame;
import org.syvitro.video.storybeat.player.StoryBeatApp;
import org.syvitro.video.storybeat.save.param.SaveParam;

public class ExportActivity extends ProgressDialogActivity implements Marker {
    FrameLayout contentFrame;
    TextView progressText;
    ProgressBar progressBar;
    /**
     * Text prefix of the percentage line, chosen in initFromIntent from procMode; it starts out
     * followed by " : 0%".
     */
    String progressLabel;

    /**
     * Path of the exported file, taken from the "uri" extra or from saveParam.outputFileName.
     * Sharing, preview, deletion and ringtone code all read it, and most of them first check it
     * for null or for a missing file.
     */
    String outputPath;
    private ImageView previewImage;
    private FrameLayout progressContainer;

    Bitmap previewBitmap;

    boolean resultPending = false;
    boolean saved = false;
    /**
     * True when started with a "uri" extra. In that case saveParam stays null, so the share
     * methods test this flag before they read saveParam.procMode.
     */
    boolean isUriMode = false;

    /**
     * Carries the save timeout, the delayed ResultRunnable and each ProgressUpdater; onDestroy
     * drops all of its pending callbacks.
     */
    Handler uiHandler = new Handler();
    long lastTick = 0L;
    /**
     * Length of the previewed file in milliseconds, set by preparePlayer; ProgressUpdater stops
     * rescheduling once playback is near it.
     */
    int durationMs = 0;
    ImageView dialogPreview = null;
    boolean trackingTouch = false;

    Handler mainHandler = new Handler();
    /**
     * Set by handleExit. A later done broadcast then finishes the activity instead of showing the
     * saved toast.
     */
    boolean exitRequested = false;

    /**
     * When true, the next onActivityResult on API 23+ checks the write-settings permission and
     * sets the ringtone; it is cleared on that first use.
     */
    private boolean pendingSettingsResult = false;
    ConvertReceiver convertReceiver = null;
    /**
     * Player for the preview dialog. preparePlayer creates it, onDestroy releases it, and
     * pauseMedia or startMusic release it when a call throws.
     */
    MediaPlayer mediaPlayer;
    /**
     * Posted two seconds after the export service is started; its work lives in SaveTimeoutTask.
     */
    Runnable timeoutTask = new SaveTimeoutTask(ExportActivity.this);

    /**
     * When set, onDestroy deletes the output file once and clears the flag.
     */
    boolean deleteOnExit = false;
    /**
     * Export settings read from the "param" extra and handed to ExportService. procMode chooses
     * between the video and audio labels and MIME types, and isSaveAsMp3 chooses mp3 or wav.
     */
    SaveParam saveParam;
    NativeAdFrame nativeAdFrame;

    /**
     * Empty hook. initViews calls it once, after wiring the share buttons and before the progress
     * views are looked up, so an override runs at that point.
     */
    protected void onExportUpdate(boolean loading, boolean fromAnim, double seconds, String tag, boolean fromOnResume) {
    }

    /**
     * Each share button logs its event and passes a fixed package name to shareToApp, which
     * performs the file, install and MediaStore steps.
     */
    private class InstagramClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AnalyticsLogger.logFirebaseEvent(469.0f, 584.0d, true, 517.0f, 'v', ExportActivity.this, "ShareInstragram");
            shareToApp(756, 'b', AppPackages.instagramPackage);
        }
    }

    private class FacebookClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AnalyticsLogger.logFirebaseEvent(469.0f, 584.0d, true, 517.0f, 'v', ExportActivity.this, "ShareFacebook");
            shareToApp(756, 'b', AppPackages.facebookPackage);
        }
    }

    private class WhatsAppClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AnalyticsLogger.logFirebaseEvent(469.0f, 584.0d, true, 517.0f, 'v', ExportActivity.this, "ShareWhatsapp");
            shareToApp(756, 'b', AppPackages.whatsAppPackage);
        }
    }

    class MoreClickListener implements View.OnClickListener {
        final ExportActivity activity = ExportActivity.this;
        private MoreClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Nothing happens without an output path or when the file is gone. The file is
            // registered in the video MediaStore through its _data column. A returned URI goes
            // straight to shareWithoutPackage. A null URI falls back to a media scan whose
            // listener receives this listener. An insert that throws ends the click after logging.
            if (outputPath != null) {
                AnalyticsLogger.logFirebaseEvent(469.0f, 584.0d, true, 517.0f, 'v', ExportActivity.this, "ShareMore");
                File file = new File(outputPath);
                if (!file.exists()) {
                    return;
                }
                try {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put("_data", file.getAbsolutePath());
                    Uri insert = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (insert != null) {
                        shareWithoutPackage('e', 738, insert);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null, new MediaScanListener2(this));
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Asks the media scanner to index one path with no callback. Any failure is swallowed, so
     * ConvertReceiver continues regardless.
     */
    private void scanFile(float f, double d, String str) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{str}, null, null);
        } catch (Throwable th) {
        }
    }

    /**
     * Walks every running service the ActivityManager reports and returns true on the first whose
     * class name equals str. A null or empty list gives false.
     */
    public boolean isServiceRunning(double j, char az, Context context, String str) {
        List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) context.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE);
        if (runningServices != null && 0 < runningServices.size()) {
            for (int i = 0; i < runningServices.size(); i++) {
                if (runningServices.get(i).service.getClassName().toString().equals(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so this undoes keepScreenOn once
     * saving stops.
     */
    private void clearKeepScreen(char az, double j) {
        getWindow().clearFlags(128);
    }

    /**
     * Looks up the audio MediaStore row whose _DATA matches str and builds its content URI by
     * appending the row id, so id 42 gives the audio media URI followed by "/42". No match, a null
     * cursor or a query exception all yield null, and the cursor is closed in every case.
     */
    public static Uri findAudioUri(float f, double j, Context context, String str) {
        Uri uri = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "(_DATA LIKE ?)", new String[]{str}, null);
            if (cursor != null && cursor.moveToFirst()) {
                uri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + File.separator + cursor.getLong(0));
            }
        } catch (Exception e) {
            uri = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return uri;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // The request code doubles as the type that setAsRingtone reads as a RingtoneManager type.
        // The flag is cleared before the permission check, so a later result does not repeat the
        // work.
        if (this.pendingSettingsResult && Build.VERSION.SDK_INT >= 23) {
            this.pendingSettingsResult = false;
            if (Settings.System.canWrite(this)) {
                setAsRingtone(true, i);
            } else {
                ToastCompat.showToastRes(740.0D, true, this, R.string.ringtone_settings, 0);
            }
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.process);
        setProgressAndHide(2329.0f, 1);
        // The flags are reset before the bundle is read, so a recreated activity keeps only
        // alreadySaved.
        this.alreadySaved = false;
        this.saved = false;
        this.exitRequested = false;
        this.deleteOnExit = false;
        if (bundle != null) {
            this.alreadySaved = bundle.getBoolean("isAlreadySaved", false);
        }
        initViews();
        // A non-empty "uri" extra means the file already exists. The saved view is shown, and
        // neither an export nor the receiver registration starts. Otherwise initFromIntent reads
        // the SaveParam and may start the export.
        this.outputPath = getIntent().getStringExtra("uri");
        if (TextUtils.isEmpty(this.outputPath)) {
            initFromIntent(true, 474, 434.0d, 474, true);
        } else {
            isUriMode = true;
            showSavedState(552, true, 668.0d);
        }
        // The thumbnail comes from the first StorageDirs item rather than from outputPath, so it
        // can be shown before the export has written anything.
        loadPreview(1381.0f);
        AnalyticsLogger.logEventWithExtra('l', 721.0f, 806.0d, this, "share_page", "share_page", "share_page_show");
        // The native ad loads only when a share-page ad id is configured; an empty id skips it.
        String shareNativeId = AdConfigManager.getShareNativeId(true, this);
        if (!TextUtils.isEmpty(shareNativeId)) {
            loadNativeAd(858, true, shareNativeId);
        }
    }

    // restored from the saved instance state
    private boolean alreadySaved = false;
    /**
     * Recycled and cleared in onDestroy when set.
     */
    Bitmap tempBitmap = null;

    @Override
    protected void onDestroy() {
        // The ImageView lets go of the bitmap before it is recycled, so the view never draws a
        // recycled bitmap.
        this.previewImage.setImageBitmap(null);
        if (this.previewBitmap != null && !this.previewBitmap.isRecycled()) {
            this.previewBitmap.recycle();
        }
        this.previewBitmap = null;
        dismissDialogFragment(894, "m_Process1", 1016.0d);
        if (this.tempBitmap != null) {
            if (!this.tempBitmap.isRecycled()) {
                this.tempBitmap.recycle();
            }
            this.tempBitmap = null;
        }
        if (this.deleteOnExit) {
            this.deleteOnExit = false;
            if (this.outputPath != null) {
                try {
                    File file = new File(this.outputPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                }
            }
        }
        // The player is paused before release, and errors are only logged, so the rest of the
        // teardown still runs.
        try {
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.pause();
                }
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // stop the export service if it is still running
        try {
            // The receiver is unregistered before the service is stopped. In uri mode no receiver
            // was registered, so this step is skipped.
            if (this.convertReceiver != null) {
                unregisterReceiver(this.convertReceiver);
                this.convertReceiver = null;
            }
            if (checkServiceRunning(920.0d, 'e')) {
                stopService(new Intent(getApplicationContext(), ExportService.class));
            }
        } catch (Throwable th) {
        }
        super.onDestroy();
        // Pending callbacks on both handlers, including the save timeout and progress messages,
        // are dropped after super.onDestroy.
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacksAndMessages(null);
        }
        if (this.progressHandler != null) {
            this.progressHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        boolean z = false;
        // Key code 4 is KEYCODE_BACK, which goes to handleExit instead of finishing at once. Every
        // key returns false, and super is never called.
        if (i == 4) {
            handleExit(true);
        }
        return z;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // The value stored is StoryBeatApp.enabled, which ConvertReceiver sets true in its
        // start-state branch; onCreate reads it back into alreadySaved.
        if (bundle != null) {
            bundle.putBoolean("isAlreadySaved", StoryBeatApp.enabled);
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * Moves playback to i milliseconds and shows the position as minutes:seconds; 75500 ms is 75 s
     * and gives "01:15". Nothing happens without a player.
     */
    final void seekTo(int i) {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.seekTo(i);
                this.timeText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf((i / 1000) / 60), Integer.valueOf((i / 1000) % 60)}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mutes before pausing. If either call throws, the player is released and set to null, so
     * later calls see no player.
     */
    void pauseMedia(float f, double d) {
        if (this.mediaPlayer != null) {
            try {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.setVolume(0.0f, 0.0f);
                    this.mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
            }
        }
    }

    /**
     * Receives messages from ConvertReceiver whose arg1 holds 0 to 99 for progress, or 111 on the
     * start state; the handling lives in ProgressHandler.
     */
    public Handler progressHandler = new ProgressHandler(ExportActivity.this);
    /**
     * True from the moment initFromIntent begins an export until ConvertReceiver sees a start,
     * terminal or done state. While true it blocks registerMedia and makes handleExit show the
     * interrupted-save dialog.
     */
    boolean saving = false;

    @SuppressLint("WrongViewCast")
    public void initViews() {
        this.contentFrame = (FrameLayout) findViewById(R.id.content);
        findViewById(R.id.share_back_btn).setOnClickListener(new ShareClickListener(ExportActivity.this));
        findViewById(R.id.share_home_btn).setOnClickListener(new ShareHomeClickListener(ExportActivity.this));
        findViewById(R.id.instagram).setOnClickListener(new InstagramClickListener());
        findViewById(R.id.facebook).setOnClickListener(new FacebookClickListener());
        findViewById(R.id.whats_app).setOnClickListener(new WhatsAppClickListener());
        findViewById(R.id.more).setOnClickListener(new MoreClickListener());

        onExportUpdate(true, true, 458.0d, "m_an1", true);

        this.progressBar = (ProgressBar) findViewById(R.id.face_progress);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.progressContainer = (FrameLayout) findViewById(R.id.progressIndicatorLayer);
        this.progressContainer.setOnClickListener(new ProcModeClickListener(ExportActivity.this));
        this.progressContainer.setVisibility(View.INVISIBLE);
        this.progressText = (TextView) findViewById(R.id.percentage);
        this.progressText.setText("");
        findViewById(R.id.play).setOnClickListener(new ProcessClickListener(ExportActivity.this));
    }

    /**
     * ProcessTask is queued to the UI thread first. exitRequested is set before either dialog
     * appears, so a done broadcast arriving while a dialog is open finishes the activity.
     */
    final void handleExit(boolean z) {
        runOnUiThread(new ProcessTask(ExportActivity.this));
        this.exitRequested = true;
        // Leaving mid-save asks first; confirming marks the output for deletion in onDestroy.
        // Otherwise a save-or-leave dialog is shown.
        if (this.saving) {
            new MessageDialog(new ExitDialogListener(ExportActivity.this), ExportActivity.this, getString(R.string.Savinterrupted)).show();
        } else {
            if (this.outputPath != null && this.outputPath.length() > 3) {
                File file = new File(this.outputPath);
                if (!file.exists()) {
                    StoryBeatApp application = (StoryBeatApp) ExportActivity.this.getApplication();
                    if (application != null && application.pendingText != null) {
                        application.pendingText.length();
                    }
                }
            }
            new MessageDialog(new SaveExitListener(ExportActivity.this), ExportActivity.this, getString(R.string.WouldSave)).show();
        }
    }

    /**
     * Finishes with the share_home and isSaved extras set true, using result code 2008 when saved
     * and 2007 otherwise.
     */
    final void finishWithResult(boolean z) {
        if (this.outputPath != null && this.outputPath.length() > 3) {
            File file = new File(this.outputPath);
            if (!file.exists()) {
                StoryBeatApp application = (StoryBeatApp) ExportActivity.this.getApplication();
                if (application != null && application.pendingText != null) {
                    application.pendingText.length();
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("share_home", true);
        intent.putExtra("isSaved", true);
        if (this.saved) {
            setResult(2008, intent);
        } else {
            setResult(2007, intent);
        }
        finish();
    }

    /**
     * Does nothing while saving or when the file is absent. After a MediaStore insert, the new URI
     * opens in a viewer. A null URI falls back to a media scan handled by MediaScanListener, and
     * an insert that throws stops without scanning.
     */
    final void registerMedia(boolean z) {
        File file;
        if (this.saving || this.outputPath == null || !(file = new File(this.outputPath)).exists()) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put("_data", file.getAbsolutePath());
            Uri insert = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (insert != null) {
                viewVideo(true, 745.0f, 810, insert);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{this.outputPath}, null, new MediaScanListener(ExportActivity.this));
        } catch (Exception e2) {
        }
    }

    /**
     * The preview box is 120 dp tall, and its width follows AppConfig's preview ratio. With
     * previewWidth 9, previewHeight 16 and 120 dp equal to 360 px, the width is 9*360/16 = 202 px,
     * because integer division drops the half.
     */
    private void loadPreview(float f) {
        this.previewImage = (ImageView) findViewById(R.id.side_preview);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.previewImage.getLayoutParams();
        layoutParams.height = ScreenUtils.dpToPx(true, this, 120.0f);
        layoutParams.width = (AppConfig.previewWidth * layoutParams.height) / AppConfig.previewHeight;

        // Only the first item of StorageDirs.mediaItems is previewed. A null or empty list leaves the
        // preview blank.
        List<MediaItem> items = StorageDirs.mediaItems;
        if (items != null && items.size() > 0) {
            MediaItem iSen = items.get(0);
            try {
                int dpToPx = ScreenUtils.dpToPx(true, this, 120.0f);
                if (iSen instanceof VideoItem) {
                    VideoItem videoItem = (VideoItem) iSen;
                    // The frame is taken at the trim start, which extractFrame clamps into the
                    // clip. A frame taller than 120 px is scaled to the 120 dp height with its
                    // width kept in proportion. The unscaled bitmap is recycled only after the
                    // scaled one proves valid.
                    this.previewBitmap = extractFrame(2413.0f, iSen.getData(), (int) videoItem.getTrimStart(936, 955.0f), (int) videoItem.getEndOffset(true), true);
                    if (!(this.previewBitmap == null || this.previewBitmap.isRecycled() || this.previewBitmap.getHeight() <= 120)) {
                        int width = (this.previewBitmap.getWidth() * dpToPx) / this.previewBitmap.getHeight();
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(this.previewBitmap, width, dpToPx, false);
                        if (!(scaledBitmap == null || scaledBitmap.isRecycled())) {
                            this.previewBitmap.recycle();
                            this.previewBitmap = scaledBitmap;
                        }
                    }
                } else {
                    // Images are decoded twice: first for bounds only, then with a sample size of
                    // outHeight divided by the target height. A 2000 px image with a 360 px target
                    // gives 5, which the decoder rounds down to 4. An image shorter than the
                    // target gives 0, which the decoder treats as 1.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(iSen.getData(), options);
                    options.inSampleSize = options.outHeight / dpToPx;
                    options.inJustDecodeBounds = false;
                    this.previewBitmap = BitmapFactory.decodeFile(iSen.getData(), options);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.previewBitmap != null && !this.previewBitmap.isRecycled()) {
                this.previewImage.setImageBitmap(this.previewBitmap);
            }
        }
    }

    /**
     * When the service is running it is only stopped, and the activity stays open. The activity
     * finishes here only when no service is running or stopping it throws.
     */
    void stopExportAndFinish(char az, int i, String str) {
        if (checkServiceRunning(920.0d, 'e')) {
            try {
                stopService(new Intent(ExportActivity.this, ExportService.class));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                finishWithResult(true);
                return;
            }
        }
        finishWithResult(true);
    }

    /**
     * The running services' class names are compared with ExportService's class name.
     */
    boolean checkServiceRunning(double j, char az) {
        return isServiceRunning(920.0d, 'e', ExportActivity.this, ExportService.class.getName());
    }

    private void keepScreenOn(float f) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The timeout is posted before the start, so it fires two seconds later either way. The
     * SaveParam travels as the "param" parcelable, and the screen stays on until clearKeepScreen.
     * From API 26 on, the service is started with startForegroundService.
     */
    void startExportService(char az, int i) {
        this.uiHandler.postDelayed(this.timeoutTask, 2000);
        Intent intent = new Intent(getApplicationContext(), ExportService.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("param", this.saveParam);
        intent.putExtras(bundle);
        keepScreenOn(1783.0f);
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Only ExportService.actionName broadcasts are received. On API 33+ the receiver is registered
     * as not exported, so broadcasts from other apps do not reach it.
     */
    private void registerExportReceiver(double d, int i, String str) {
        IntentFilter intentFilter = new IntentFilter();
        this.convertReceiver = new ConvertReceiver();
        intentFilter.addAction(ExportService.actionName);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.convertReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.convertReceiver, intentFilter);
        }
    }

    private void initFromIntent(boolean z, int i, double d, int i2, boolean z2) {
        // A missing "param" extra shows a toast and finishes, but the receiver at the end is still
        // registered.
        this.saveParam = (SaveParam) getIntent().getParcelableExtra("param");
        if (this.saveParam == null) {
            ToastCompat.showToast(740.0d, true, ExportActivity.this, "video param is nulll", 1);
            finish();
        } else {
            // procMode 1 and 2 mark a fixed view as selected. These are also modes that get the
            // image-video label and the audio MIME types.
            if (this.saveParam.procMode == 1 || this.saveParam.procMode == 2) {
                findViewById(2131230968).setSelected(true);
            }
            String str;
            this.outputPath = this.saveParam.outputFileName;
            // The saved state is shown only when the intent's isSaved flag or the restored
            // alreadySaved is set and the output file exists. The two branches after the exists
            // check invert the value, so an existing file ends as true and a missing one as false.
            // An exception counts as not saved.
            boolean booleanExtra = getIntent().getBooleanExtra("isSaved", false);
            if (this.alreadySaved) {
                booleanExtra = true;
            }
            if (booleanExtra) {
                try {
                    if (!new File(this.saveParam.outputFileName).exists()) {
                        booleanExtra = true;
                    } else {
                        booleanExtra = false;
                    }
                    if (booleanExtra) {
                        booleanExtra = false;
                    } else {
                        booleanExtra = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    booleanExtra = false;
                }
            } else {
                booleanExtra = false;
            }
            if (booleanExtra) {
                showSavedState(552, true, 668.0d);
                this.progressText.setVisibility(View.VISIBLE);
            } else {
                // Otherwise a new export begins. The label depends on procMode, the progress shows
                // 0%, saving is set, preview audio is paused, and ResultRunnable is posted 100 ms
                // later.
                this.resultPending = false;
                if (this.saveParam.procMode == 0 || this.saveParam.procMode == 3 || this.saveParam.procMode == 4) {
                    str = getResources().getString(R.string.compress_to_video);
                } else {
                    str = getResources().getString(R.string.compress_to_imagevideo);
                }
                this.progressLabel = str;
                this.progressText.setText(this.progressLabel + " : 0%");
                this.progressBar.setVisibility(View.VISIBLE);
                this.progressContainer.setVisibility(View.VISIBLE);
                this.saving = true;
                pauseMedia(1123.0f, 1206);
                this.uiHandler.postDelayed(new ResultRunnable(ExportActivity.this), 100);
            }
        }
        // Registered in both branches, so state broadcasts reach ConvertReceiver whichever view is
        // shown.
        registerExportReceiver(692.0d, 636, "m_init0");
    }

    /**
     * Requires a non-empty package name and an output path. A missing file shows a save-failure
     * toast and opens a mail composer, and a package that is not installed gets the noapp toast.
     * Otherwise a still-running ExportService is stopped, and the file is inserted into the video
     * MediaStore and shared. When the insert returns null, a media scan through ShareScanListener
     * takes over.
     */
    public void shareToApp(int i, char az, String str) {
        if (str != null && str.length() > 0 && this.outputPath != null) {
            File file = new File(this.outputPath);
            if (!file.exists()) {
                ToastCompat.showToast(740.0d, true, ExportActivity.this, "Save failed,Please contect us!", 0);
                MailComposer mailComposer = new MailComposer(ExportActivity.this);
                mailComposer.setup('w', "m_setEmail0", "mailto:contact@mail.example");
                mailComposer.send(true);
            } else if (!PackageChecker.isPackageInstalled(true, "m_isInst0", this, str)) {
                ToastCompat.showToast(740.0d, true, ExportActivity.this, getResources().getString(R.string.noapp), 1);
            } else {
                if (checkServiceRunning(920.0d, 'e')) {
                    try {
                        stopService(new Intent(getApplicationContext(), ExportService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put("_data", file.getAbsolutePath());
                    Uri insert = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (insert != null) {
                        shareToPackage("m_nstagram1", 1051.0f, str, insert);
                        return;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                try {
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{this.outputPath}, null, new ShareScanListener(ExportActivity.this, str));
                } catch (Exception e3) {
                }
            }
        }
    }

    /**
     * Sends ACTION_SEND to one package, with the file URI as the stream. In uri mode, or with
     * procMode 0, 3 or 4, the type is video/mp4. Other modes share audio as mp3 or wav depending
     * on isSaveAsMp3. It starts with request code 10001, and a failed start is only logged.
     */
    void shareToPackage(String str, float f, String str2, Uri uri) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setPackage(str2);
        if (this.isUriMode) {
            intent.setType("video/mp4");
            intent.putExtra("android.intent.extra.TITLE", "Share Video");
        } else if (this.saveParam.procMode == 0 || this.saveParam.procMode == 3 || this.saveParam.procMode == 4) {
            intent.setType("video/mp4");
            intent.putExtra("android.intent.extra.TITLE", "Share Video");
        } else {
            if (this.saveParam.isSaveAsMp3) {
                intent.setType("audio/mp3");
            } else {
                intent.setType("audio/wav");
            }
            intent.putExtra("android.intent.extra.TITLE", "Share Audio");
        }
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name));
        try {
            startActivityForResult(intent, 10001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same intent as shareToPackage but with no package and without a result, so the
     * system picks the target.
     */
    void shareWithoutPackage(char az, int i, Uri uri) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setPackage(null);
        if (this.isUriMode) {
            intent.setType("video/mp4");
            intent.putExtra("android.intent.extra.TITLE", "Share Video");
        } else if (this.saveParam.procMode == 0 || this.saveParam.procMode == 3 || this.saveParam.procMode == 4) {
            intent.setType("video/mp4");
            intent.putExtra("android.intent.extra.TITLE", "Share Video");
        } else {
            if (this.saveParam.isSaveAsMp3) {
                intent.setType("audio/mp3");
            } else {
                intent.setType("audio/wav");
            }
            intent.putExtra("android.intent.extra.TITLE", "Share Audio");
        }
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the rate check, reveals the share layer and shows the full path in yellow. The toast
     * names only the file: "/x/out.mp4" gives "out.mp4", and a path without "/" is kept whole
     * because lastIndexOf returns -1.
     */
    private void showSavedState(int i, boolean z, double d) {
        new RateDialogHelper(false).checkRate(721.0f, 740.0d, 'b', ExportActivity.this);
        findViewById(R.id.share_layer).setVisibility(View.VISIBLE);
        this.progressText.setText(this.outputPath);
        this.progressText.setTextColor(getResources().getColor(R.color.yellow));
        String substring = this.outputPath.substring(this.outputPath.lastIndexOf('/') + 1);
        ToastCompat.showToast(740.0d, true, ExportActivity.this, getResources().getString(R.string.saved_alert) + " : " + getResources().getString(R.string.app_name) + "/\n" + substring, 1);
    }

    /**
     * Restores the full volume that pauseMedia set to zero, then starts a single non-looping play.
     * A failure releases the player.
     */
    void startMusic(double j, boolean z) {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.setVolume(1.0f, 1.0f);
                this.mediaPlayer.start();
                this.mediaPlayer.setLooping(false);
            } catch (Exception e) {
                e.printStackTrace();
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
            }
        }
    }

    /**
     * Handles ExportService broadcasts by their "state" extra. Progress and start states leave the
     * activity open, while terminal and done states set a result and finish.
     */
    public class ConvertReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int intExtra = intent.getIntExtra("state", -1);
            if (intExtra == ExportService.stateProgress) {
                // The step is clamped to 0..99. A value of 100 or more shows 99 until a later
                // state ends the save, and -5 shows 0.
                int intExtra2 = intent.getIntExtra("step", 0);
                if (intExtra2 < 0) {
                    intExtra2 = 0;
                }
                intExtra2 = intExtra2 >= 100 ? 99 : intExtra2;
                Message message = new Message();
                message.arg1 = intExtra2;
                progressHandler.sendMessage(message);
            } else if (intExtra == ExportService.stateStart) {
                // Acts only while saving, so a repeated start broadcast is ignored. It clears
                // saving, scans the output and sets StoryBeatApp.enabled. It then hides the
                // progress layer, sends 111, a value the clamped steps never reach, and lets the
                // screen sleep again.
                if (!ExportActivity.this.saving) {
                    return;
                }
                ExportActivity.this.saving = false;
                ExportActivity.this.scanFile(829.0f, 848.0d, ExportActivity.this.outputPath);
                StoryBeatApp.enabled = true;
                ExportActivity.this.progressContainer.setVisibility(View.INVISIBLE);
                Message message2 = new Message();
                message2.arg1 = 111;
                progressHandler.sendMessage(message2);
                ExportActivity.this.clearKeepScreen('k', 1076.0d);
            } else if (intExtra == ExportService.stateError || intExtra == ExportService.stateCancel || intExtra == ExportService.stateFinish || intExtra == ExportService.stateSave || intExtra == ExportService.stateRetry) {
                // Error, cancel, finish, save and retry all end the same way after their toast.
                // The output file is deleted, saving and keep-screen-on are cleared, and the
                // activity finishes with isSaved false and result 2008 or 2007 from the saved
                // flag. Finish reuses the cancel message.
                if (intExtra == ExportService.stateError) {
                    ToastCompat.showToast(740.0d, true, ExportActivity.this, ExportActivity.this.getResources().getString(R.string.error_in_saving), 1);
                    try {
                        StoryBeatApp application = (StoryBeatApp) ExportActivity.this.getApplication();
                        if (application != null && application.pendingText != null) {
                            application.pendingText.length();
                        }
                    } catch (Exception e) {
                    }
                } else if (intExtra == ExportService.stateCancel) {
                    ToastCompat.showToast(740.0d, true, ExportActivity.this, ExportActivity.this.getResources().getString(R.string.cancel_saveing), 1);
                } else if (intExtra == ExportService.stateFinish) {
                    ToastCompat.showToast(740.0d, true, ExportActivity.this, ExportActivity.this.getResources().getString(R.string.cancel_saveing), 1);
                } else if (intExtra == ExportService.stateSave) {
                    ToastCompat.showToast(740.0d, true, ExportActivity.this, ExportActivity.this.getResources().getString(R.string.savings), 1);
                } else if (!(ExportActivity.this.outputPath == null || ExportActivity.this.outputPath.length() <= 3)) {
                    File file = new File(ExportActivity.this.outputPath);
                    if (!file.exists()) {
                        StoryBeatApp application2 = (StoryBeatApp) ExportActivity.this.getApplication();
                        if (application2 != null && application2.pendingText != null) {
                            application2.pendingText.length();
                        }
                    }
                }
                if (ExportActivity.this.outputPath != null) {
                    try {
                        File file2 = new File(ExportActivity.this.outputPath);
                        if (file2.exists()) {
                            file2.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ExportActivity.this.saving = false;
                ExportActivity.this.clearKeepScreen('k', 1076.0d);
                Intent intent2 = new Intent();
                intent2.putExtra("isSaved", false);
                if (ExportActivity.this.saved) {
                    ExportActivity.this.setResult(2008, intent2);
                } else {
                    ExportActivity.this.setResult(2007, intent2);
                }
                ExportActivity.this.finish();
            } else if (intExtra == ExportService.stateDone) {
                // On done, a saved or exit-requested activity finishes at once. Otherwise it
                // finishes only while saving: the saved_audio toast is shown for procMode 0, 3 or
                // 4 and canceled_audio for other modes. When not saving, nothing happens. Unlike
                // the terminal states, this branch keeps the file.
                if (ExportActivity.this.saved || ExportActivity.this.exitRequested) {
                    Intent intent3 = new Intent();
                    intent3.putExtra("isSaved", false);
                    if (ExportActivity.this.saved) {
                        ExportActivity.this.setResult(2008, intent3);
                    } else {
                        ExportActivity.this.setResult(2007, intent3);
                    }
                    ExportActivity.this.finish();
                    return;
                } else if (ExportActivity.this.saving) {
                    ExportActivity.this.saving = false;
                    if (ExportActivity.this.saveParam.procMode == 0 || ExportActivity.this.saveParam.procMode == 3 || ExportActivity.this.saveParam.procMode == 4) {
                        StoryBeatApp application3;
                        try {
                            application3 = (StoryBeatApp) ExportActivity.this.getApplication();
                            if (application3 != null) {
                                if (application3.pendingText != null) {
                                    application3.pendingText.length();
                                }
                            }
                        } catch (Exception e) {
                        }
                        ToastCompat.showToast(740.0d, true, ExportActivity.this, ExportActivity.this.getResources().getString(R.string.saved_audio), 1);
                    } else {
                        ToastCompat.showToast(740.0d, true, ExportActivity.this, ExportActivity.this.getResources().getString(R.string.canceled_audio), 1);
                    }
                    Intent intent4 = new Intent();
                    intent4.putExtra("isSaved", false);
                    if (ExportActivity.this.saved) {
                        ExportActivity.this.setResult(2008, intent4);
                    } else {
                        ExportActivity.this.setResult(2007, intent4);
                    }
                    ExportActivity.this.finish();
                }
            } else {
                try {
                    StoryBeatApp application4 = (StoryBeatApp) ExportActivity.this.getApplication();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Returns one frame of the file at str, or null for a null path, a zero or missing duration,
     * or any exception. The retriever is released in every case, including the early return.
     */
    public Bitmap extractFrame(float f, String str, int i, int i2, boolean z) {
        if (str != null) {
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(str);
                // The duration is in milliseconds. The rotation is parsed but not used.
                int parseInt = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null ? Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) : 0;
                if (parseInt <= 0) {
                    return null;
                }
                if (mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) != null) {
                    Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                }
                // With z true, i is clamped to 0..duration. With z false, i2 decides: a negative
                // value or one within the duration gives 0, and a value beyond it gives the end.
                // For a 10000 ms clip, i2 = 12000 gives 10000 and i2 = -1 gives 0.
                if (z) {
                    if (i < 0) {
                        i = 0;
                    } else if (i > parseInt) {
                        i = parseInt;
                    }
                } else {
                    if (i2 != -1 && i2 <= parseInt) {
                        i = 0;
                    } else {
                        i = parseInt;
                    }
                    if (i2 < 0) {
                        i = 0;
                    }
                }
                // The time is converted to microseconds. Option 0 is OPTION_PREVIOUS_SYNC, the
                // nearest sync frame at or before that time.
                Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(((long) i) * 1000L, 0);
                return frameAtTime;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e2) {
                    }
                }
            }
        }
        return null;
    }


    /**
     * Each call replaces the ad frame; AdReadyCallback is told when the ad is ready.
     */
    public void loadNativeAd(int i, boolean z, String str) {
        this.nativeAdFrame = new NativeAdFrame(ExportActivity.this);
        this.nativeAdFrame.setCallback(1536, true, new AdReadyCallback(ExportActivity.this));
        this.nativeAdFrame.loadAd(str);
    }

    /**
     * Releases any previous player, then creates one from saveParam.outputFileName and sets the
     * seek bar maximum and the time text to its length. It writes seekBar and timeText, so
     * showPreviewDialog must look those up first. Failures, such as a null saveParam or a null
     * player from create, are logged and the current player is released.
     */
    public void preparePlayer(String tag, int tot1, int tot2, boolean chekkd, double dbdl) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }

            this.mediaPlayer = MediaPlayer.create(ExportActivity.this, Uri.parse(saveParam.outputFileName));
            this.durationMs = this.mediaPlayer.getDuration();
            this.mediaPlayer.setVolume(1.0f, 1.0f);
            this.seekBar.setMax(this.durationMs);
            this.timeText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf((this.durationMs / 1000) / 60), Integer.valueOf((this.durationMs / 1000) % 60)}));
            this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(ExportActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }

    SeekBar seekBar = null;
    TextView timeText = null;

    /**
     * Builds a full-screen-style dialog titled with the saved file name. It wires the close, seek
     * and dismiss listeners, prepares the player and then shows the dialog. The window is sized
     * after show: gravity 17 is Gravity.CENTER, and the size is 300 by 170 dp.
     */
    void showPreviewDialog(double dldl, String stau, double skflk, String stre, boolean lkslf) {
        Dialog dialog = new Dialog(this, R.style.FullScreenDialogStyle);
        View inflate = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.preview_dialog, null);
        dialog.setContentView(inflate);

        String path = this.outputPath;
        String substring = path.substring(path.lastIndexOf('/') + 1);
        TextView textView = (TextView) inflate.findViewById(R.id.preview_title);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getResources().getString(R.string.saved_alert));
        stringBuilder.append(" : ");
        stringBuilder.append(getResources().getString(R.string.app_name));
        stringBuilder.append("/\n");
        stringBuilder.append(substring);
        textView.setText(stringBuilder.toString());

        this.dialogPreview = (ImageView) inflate.findViewById(R.id.preview_image);
        this.seekBar = (SeekBar) inflate.findViewById(R.id.preview_progress_bar);
        this.timeText = (TextView) inflate.findViewById(R.id.preview_play_time);

        inflate.findViewById(R.id.ic_close_dialog).setOnClickListener(new PostClickListener(ExportActivity.this));

        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(ExportActivity.this));
        dialog.setOnDismissListener(new MediaDismissListener(ExportActivity.this));
        preparePlayer("m_yer4", 540, 570, true, 572.0d);
        dialog.show();

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.preview_dialog_bg);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = 17;
        attributes.width = ScreenUtils.dpToPx(true, this, 300.0f);
        attributes.height = ScreenUtils.dpToPx(true, this, 170.0f);

        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Opens the URI in a video viewer. A null URI does nothing, and a start failure is only
     * logged.
     */
    void viewVideo(boolean z, float f, int i, Uri uri) {
        if (uri != null) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs every 100 ms while playing and posts its successor before updating the seek bar and
     * time. Within 100 ms of the end it stops, deselects the preview image and seeks to the end.
     * For a 5000 ms clip, position 4950 gives 5050, which is not below 5000, so it stops.
     */
    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        if (currentPosition + 100 < durationMs) {
                            uiHandler.postDelayed(new ProgressUpdater(), 100);
                            seekBar.setProgress(currentPosition);
                            timeText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf((currentPosition / 1000) / 60), Integer.valueOf((currentPosition / 1000) % 60)}));
                            return;
                        }
                        dialogPreview.setSelected(false);
                        seekTo(durationMs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * i is a RingtoneManager type: 1 ringtone, 2 notification, 4 alarm. An existing audio row for
     * outputPath only gets the matching flag set. Otherwise a new row is inserted with size,
     * title, the app name as artist and duration endMiSec - startMiSec, such as 30000 - 5000 =
     * 25000 ms. The row goes into the table getContentUriForPath picks for the path.
     */
    private void setAsRingtone(boolean z, int i) {
        Uri findAudioUri = findAudioUri(1321.0f, 1388.0d, ExportActivity.this, this.outputPath);
        Uri insert;
        Uri uri;
        if (findAudioUri != null) {
            ContentValues contentValues = new ContentValues(1);
            switch (i) {
                case 1:
                    contentValues.put("is_ringtone", Boolean.valueOf(true));
                    break;
                case 2:
                    contentValues.put("is_notification", Boolean.valueOf(true));
                    break;
                case 4:
                    contentValues.put("is_alarm", Boolean.valueOf(true));
                    break;
            }
            getContentResolver().update(findAudioUri, contentValues, null, null);
            uri = findAudioUri;
        } else {
            File file = new File(this.outputPath);
            long length = file.length();
            String str = "" + getResources().getText(R.string.app_name);
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("_data", this.outputPath);
            contentValues2.put("title", file.getName());
            contentValues2.put("_size", Long.valueOf(length));
            contentValues2.put("artist", str);
            contentValues2.put("duration", Integer.valueOf(this.saveParam.endMiSec - this.saveParam.startMiSec));
            contentValues2.put("mime_type", "audio/mpeg");
            contentValues2.put("is_ringtone", i == 1 ? Boolean.valueOf(true) : Boolean.valueOf(false));
            contentValues2.put("is_notification", i == 2 ? Boolean.valueOf(true) : Boolean.valueOf(false));
            boolean z3;
            if (i == 4) {
                z3 = true;
            } else {
                z3 = false;
            }

            contentValues2.put("is_alarm", Boolean.valueOf(z3));
            contentValues2.put("is_music", Boolean.valueOf(false));
            insert = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            uri = getContentResolver().insert(insert, contentValues2);
        }
        // A null URI, such as one from a failed insert, shows the failure toast. Otherwise the URI
        // becomes the default sound for type i.
        if (uri == null) {
            ToastCompat.showToast(740.0d, true, ExportActivity.this, "Set failed!", 0);
        } else {
            RingtoneManager.setActualDefaultRingtoneUri(this, i, uri);
            ToastCompat.showToast(740.0d, true, ExportActivity.this, "Set success!", 0);
        }
    }
}
