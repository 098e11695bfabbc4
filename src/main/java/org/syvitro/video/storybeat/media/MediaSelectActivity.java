/*
 * Lets the user pick media and then passes the chosen items on, either by starting EditorActivity
 * or, in add-image mode, by returning to the caller. onCreate reads the intent extras, sets the
 * picker mode, and starts loading a banner ad and an interstitial ad. When a selection arrives,
 * onMediaSelected shows the interstitial first if one was loaded, and otherwise calls deliverMedia
 * at once. deliverMedia writes the editor preview size into the static AppConfig.previewWidth and
 * previewHeight, based on the image, the video or a fixed 9:16 frame, and passes the list through
 * the static StorageDirs.mediaItems.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.StorageDirs;
import org.syvitro.video.storybeat.ads.AdConfigManager;
import org.syvitro.video.storybeat.ads.DebugLog3;
import org.syvitro.video.storybeat.ads.InterstitialAdView;
import org.syvitro.video.storybeat.ads.MediaItem;
import org.syvitro.video.storybeat.ads.ThumbnailConfig;
import org.syvitro.video.storybeat.editor.EditorActivity;
import org.syvitro.video.storybeat.player.AppConfig;

public class MediaSelectActivity extends ThumbnailConfig {

    /**
     * Interstitial loaded in onCreate; it is null when no ad id is configured or once the ad has
     * been shown.
     */
    private InterstitialAdView pendingTask;

    FrameLayout bannerContainer;

    /**
     * Set from the AddImage extra; when true, the selection goes back to the caller instead of
     * opening the editor.
     */
    boolean addImageMode = false;

    /**
     * Defaults to 2 when the intent has no menu_mode; 258 and 260 switch the picker to mode 1, and
     * 258 also sizes the preview from an image.
     */
    private int menuMode = 2;
    /**
     * Read from the intent only when menuMode is 1, and forwarded to the editor only in that case.
     */
    private int bottomType;
    /**
     * Guards onMediaSelected so that any selection callback after the first is ignored.
     */
    private boolean resultDelivered = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews("m_ckPhotos1", 1063f, 30);
        Intent intent = getIntent();
        addImageMode = intent.getBooleanExtra("AddImage", false);
        // In add-image mode the clips already held in StorageDirs.clipItems are preselected, so
        // the picker opens with them marked.
        if (addImageMode) {
            List<VideoItem> clipItems = StorageDirs.clipItems;
            if (clipItems != null && clipItems.size() > 0) {
                preselectItems(true, clipItems);
            }
        }
        menuMode = intent.getIntExtra("menu_mode", 2);
        if (menuMode == 1) {
            bottomType = intent.getIntExtra("bottom_type", -1);
        }
        // Every mode other than 258 and 260 uses picker mode 2; 258 also turns on single selection
        // before picker mode 1 is set.
        if (menuMode != 258 && menuMode != 260) {
            setPickerMode("m_ovider012", 1111f, 1040.0d, 2);
        } else {
            if (menuMode == 258) {
                enableSingleSelection('q', 1076.0d, true);
            }
            setPickerMode("m_ovider012", 1111f, 1040.0d, 1);
        }
        String str = AdConfigManager.getGalleryBannerAdId(true, 649.0f, 685.0f, 'h', true, this);
        // The banner is added only when an ad unit id is configured.
        if (!TextUtils.isEmpty(str)) {
            loadBannerAd(true, true, 668.0d, str);
        }
        resultDelivered = false;
        startPendingAd(1320, 1327.0f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void onUrisSelected(List<Uri> list) {

    }

    @Override
    public void onMediaItemClicked(MediaItem mediaItemVideo) {

    }

    @Override
    public void onMediaSelected(List<Uri> list, List<MediaItem> list2) {
        // The flag is set before any ad is shown, so a repeated callback cannot deliver the items
        // twice.
        if (!resultDelivered) {
            resultDelivered = true;
            if (pendingTask != null) {
                // With a loaded interstitial, the item list is handed to FilterLoadCallback
                // instead of being delivered here, and the field is cleared so the ad is shown at
                // most once.
                pendingTask.showAd(new FilterLoadCallback(this, list2));
                pendingTask = null;
                return;
            }
            deliverMedia(true, list2);
        }
    }

    void deliverMedia(boolean prefixBool, List<MediaItem> itemList) {
        // A null or empty list does nothing and leaves the activity open.
        if (itemList != null && itemList.size() > 0) {
            if (!addImageMode) {
                if (this.menuMode == 258) {
                    prepareImageSize(true, 1008, itemList.get(0));
                } else if (itemList.size() == 1 && (itemList.get(0) instanceof VideoItem)) {
                    if (!prepareVideoSize("m_tParam201", 'v', (VideoItem) itemList.get(0))) {
                        Toast.makeText(MediaSelectActivity.this, "Load Error! Try another video!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Several items, or one item that is not a video, get a portrait 9:16 frame:
                    // height 1280 gives width 720, and on devices under 2560 MB height 720 gives
                    // width 405 (720*9/16 with integer division).
                    int i = 1280;
                    if (getTotalMemoryMb(true, getApplicationContext()) < 2560.0d) {
                        i = 720;
                    }
                    AppConfig.previewHeight = i;
                    AppConfig.previewWidth = (i * 9) / 16;
                }
                Intent intent = new Intent(MediaSelectActivity.this, EditorActivity.class);
                intent.putExtra("menu_mode", this.menuMode);
                if (this.menuMode == 1) {
                    intent.putExtra("bottom_type", this.bottomType);
                }
                // The editor takes the list from the static StorageDirs.mediaItems rather than
                // from the intent, so it is stored before startActivity.
                StorageDirs.mediaItems = itemList;
                startActivity(intent);
                finish();
            } else {
                StorageDirs.mediaItems = itemList;
                // The caller reads result code 515 and takes the items from
                // StorageDirs.mediaItems.
                setResult(515);
                finish();
            }
        }
    }

    /**
     * Reads total RAM in megabytes from the first line of /proc/meminfo, whose second
     * whitespace-separated token is a kilobyte count. For example, 3823412 kB becomes 3823412*1024
     * bytes, and dividing twice by 1024 gives 3733 MB. An IOException leaves the value at 0, which
     * callers compare against 2560 and treat as a low-memory device.
     */
    public static long getTotalMemoryMb(boolean enabled, Context context) {
        Long totalMemory = 0L;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fileReader, 8192);
            String line = br.readLine();
            String[] split = line.split("\\s+");
            int length = split.length;
            for (int i = 0; i < length; i++) {
                // Logs each token, using the whole line as the log tag.
                Log.i(line, split[i] + "\t");
            }
            totalMemory = new Long(Integer.valueOf(split[1]).intValue() * 1024L);
            br.close();
        } catch (IOException e) {
        }
        return (totalMemory / 1024L) / 1024L;
    }

    /**
     * Fits the video into a preview box whose long side is 1280, or 720 when total RAM is under
     * 2560 MB, keeps the aspect ratio, and writes the result to AppConfig. A missing width or
     * height is read from the file's metadata and stored back into the item. Rotation is always
     * read from metadata and saved as the item's orientation, even when false is returned. Returns
     * false only when a dimension is still not positive.
     */
    private boolean prepareVideoSize(String listPath, char code, VideoItem videoItem) {
        int previewSize = 1280;
        if (getTotalMemoryMb(true, getApplicationContext()) < 2560.0d) {
            previewSize = 720;
        }
        int i = 0;
        int width = videoItem.getVideoWidth();
        int height = videoItem.getHeight();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoItem.getData());
            String extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (extractMetadata != null) {
                i = Integer.parseInt(extractMetadata);
            }
            // Dimensions already known on the item are kept; metadata is consulted only for zero
            // or negative values.
            if (width <= 0) {
                extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                if (!TextUtils.isEmpty(extractMetadata)) {
                    width = Integer.parseInt(extractMetadata);
                    videoItem.setVideoWidth(true, 757.0f, 775.0f, width);
                }
            }
            if (height <= 0) {
                extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (!TextUtils.isEmpty(extractMetadata)) {
                    height = Integer.parseInt(extractMetadata);
                    videoItem.setHeight(true, "m_setVide0", height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed whether or not reading succeeded.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        videoItem.setOrientation(i);
        if (width <= 0 || height <= 0) {
            return false;
        }
        // Landscape 1920x1080 at 1280 sets width to 1080*1280/1920 = 720, giving a 1280x720 box.
        // Portrait 1080x1920 sets previewSize to 720 and width to 1280, giving 720x1280.
        if (width > height) {
            width = (height * previewSize) / width;
        } else {
            int removedPreviewHeight = previewSize;
            previewSize = (width * previewSize) / height;
            width = removedPreviewHeight;
        }
        // For 90 or 270 degree rotation the two sides are swapped through their sum without a
        // temporary, so 1280x720 becomes 720x1280.
        if (i == 90 || i == 270) {
            int tmp = previewSize + width;
            previewSize = tmp - previewSize;
            width = tmp - previewSize;
        }
        // At this point previewSize holds the width and the variable named width holds the height.
        AppConfig.previewWidth = previewSize;
        AppConfig.previewHeight = width;
        return true;
    }

    /**
     * Sizes the preview from an image's decoded bounds in the same way as prepareVideoSize, but
     * uses the item's stored orientation instead of file metadata. A decode or arithmetic failure
     * is logged, and whatever sizes were reached by then are written.
     */
    private void prepareImageSize(boolean prefixBool, int menuMode, MediaItem mediaItem) {
        String data = mediaItem.getData();
        int previewSize = 1280;
        if (getTotalMemoryMb(true, getApplicationContext()) < 2560.0d) {
            previewSize = 720;
        }
        // stays square at the preview size if the bounds cannot be read
        int i = previewSize;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated for the image.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(data, options);
            // Landscape keeps previewSize as the width and scales i down; portrait makes i the
            // long side and scales previewSize down, so 3000x4000 at 1280 gives 960x1280.
            if (options.outWidth > options.outHeight) {
                i = (options.outHeight * previewSize) / options.outWidth;
            } else {
                i = previewSize;
                previewSize = (options.outWidth * previewSize) / options.outHeight;
            }
            int orientation = mediaItem.getOrientation();
            // Swaps width and height through their sum for images stored sideways.
            if (orientation == 90 || orientation == 270) {
                i = previewSize + i;
                previewSize = i - previewSize;
                i -= previewSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig.previewWidth = previewSize;
        AppConfig.previewHeight = i;
    }

    /**
     * Starts loading the interstitial immediately so it can be ready when a selection is
     * confirmed; with no configured id, pendingTask stays null and items are delivered directly.
     */
    private void startPendingAd(int adSize, float htVal) {
        String str = AdConfigManager.getEnterMainAdId(1321.0f, "m_rMainInter1", 1285.0f, this);
        if (!TextUtils.isEmpty(str)) {
            pendingTask = new InterstitialAdView(this, str);
            pendingTask.loadAd();
        }
    }

    private void loadBannerAd(boolean first, boolean second, double factor, String adUnitId) {
        DebugLog3.logTagged("Test", "banner loadAdBanner");
        bannerContainer = findViewById(R.id.banner_container);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        AdRequest request = new AdRequest.Builder().build();
        adView.setAdListener(new BannerAdListener(MediaSelectActivity.this));
        adView.loadAd(request);
        // -2 is WRAP_CONTENT for both sides, and the banner sits centered in its container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        bannerContainer.addView(adView, params);
    }
}
