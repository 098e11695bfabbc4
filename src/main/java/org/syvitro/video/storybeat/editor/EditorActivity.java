/*
 * Runs the slideshow editor. On creation it reads the selected media or a saved draft, builds a
 * ClipList of TimelineClip entries and hands it to the VideoPlayer. It then links a scrolling
 * timeline, a seek bar, a progress bar and two time labels to playback. Bottom panels for music,
 * cutting, filters, transitions, themes and the clip grid are created on first use, added to one
 * container, and slid in and out. Added media, picked or cut music and the return from the save
 * screen arrive through onActivityResult or an EventBus subscription, and each change clears
 * isSaved. A save builds or reuses a SaveParam and posts a delayed message to ActivityHandler,
 * which prepares a temp folder and calls exportVideo; that method launches the save screen, behind
 * an interstitial ad when one is loaded.
 */
package org.syvitro.video.storybeat.editor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.syvitro.video.storybeat.DebugLogF;
import org.syvitro.video.storybeat.ExportSettings;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.StorageDirs;
import org.syvitro.video.storybeat.TextItem;
import org.syvitro.video.storybeat.ThemeInfo;
import org.syvitro.video.storybeat.player.VideoPlayer;
import org.syvitro.video.storybeat.baseutils.ImageItem;
import org.syvitro.video.storybeat.media.AnalyticsLogger;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.media.EffectCatalog;
import org.syvitro.video.storybeat.media.EffectItem;
import org.syvitro.video.storybeat.media.FrameRequest;
import org.syvitro.video.storybeat.media.SingleListLayout;
import org.syvitro.video.storybeat.media.MediaSelectActivity;
import org.syvitro.video.storybeat.media.MusicSelectorView;
import org.syvitro.video.storybeat.media.ParticleCatalog;
import org.syvitro.video.storybeat.media.ProgressDialogFragment;
import org.syvitro.video.storybeat.media.ToastCompat;
import org.syvitro.video.storybeat.media.VideoItem;
import org.syvitro.video.storybeat.media.VideoThumbnailLoader;
import org.syvitro.video.storybeat.ads.AdConfigManager;
import org.syvitro.video.storybeat.ads.MusicSelectActivity;
import org.syvitro.video.storybeat.player.ClipList;
import org.syvitro.video.storybeat.ads.DeviceInfo;
import org.syvitro.video.storybeat.ads.FilterListAdapter;
import org.syvitro.video.storybeat.ads.InterstitialAdView;
import org.syvitro.video.storybeat.ads.ItemHolder;
import org.syvitro.video.storybeat.media.common.ads.LogUtils;
import org.syvitro.video.storybeat.ads.MediaItem;
import org.syvitro.video.storybeat.ads.ProgressDialogActivity;
import org.syvitro.video.storybeat.ads.SpacingItemDecoration;
import org.syvitro.video.storybeat.ads.ThumbnailAdapter2;
import org.syvitro.video.storybeat.ads.ThumbnailPanel;
import org.syvitro.video.storybeat.ads.TrackInfo;
import org.syvitro.video.storybeat.ads.TrackItem;
import org.syvitro.video.storybeat.ads.TransitionRepository;
import org.syvitro.video.storybeat.ads.ExportActivity;
import org.syvitro.video.storybeat.player.AppConfig;
import org.syvitro.video.storybeat.player.MessageDialog;
import org.syvitro.video.storybeat.player.OverlayFrame;
import org.syvitro.video.storybeat.player.StoryBeatApp;
import org.syvitro.video.storybeat.player.TouchInterceptLayout;
import org.syvitro.video.storybeat.save.param.ImageInfoRes;
import org.syvitro.video.storybeat.save.param.SaveParam;

/**
 * Editor activity: timeline, clip ordering, music, thumbnails, filters,
 * transitions and the video save pipeline.
 */
public class EditorActivity extends ProgressDialogActivity
        implements VideoPlayer.Listener, SingleListLayout.SelectionListener,
        ItemAdapter.OnItemClickListener, TouchInterceptLayout.PositionListener {

    static char stepCount = 'i';
    static float stepSum = 301.0F;
    static char stepLetter = 'm';
    /**
     * Created in onCreate as an ActivityHandler. It carries the delayed save messages 546 and 547
     * and the resume task posted after a music cut is accepted. onDestroy drops every callback and
     * message still queued on it.
     */
    Handler uiHandler;
    private FilterListAdapter filterAdapter;
    private ThumbnailAdapter2 thumbAdapter;
    EditorPanel editorPanel;
    /**
     * The effect used in single-image mode, taken from EffectCatalog item 0 in buildSlideList. Its
     * category decides how buildResourceList lays out the clips and whether saveVideo exports a
     * square video. In multi-clip mode it stays null; saveVideo reads it only after
     * singleImageMode has passed the && test.
     */
    EffectItem effectItem;
    /**
     * The clip that the filter and transition panels act on. loadSelectedClip sets it from the
     * clip under the playhead, and selectClipAt sets it from a given index. It is null when that
     * lookup finds no clip, and then neither panel opens.
     */
    TimelineClip selectedClip;
    /**
     * Root of the editor screen. In the compact layout initViews sets its width to the fitted
     * preview width. The filter and transition panels read that width when they are first created.
     */
    RelativeLayout rootLayout;
    /**
     * One list object shared with the player through setSpecialEffects. buildSlideList clears it,
     * and buildResourceList clears it again and adds exactly one particle effect. exportVideo
     * copies its entries into saveParam.specialEffectLists.
     */
    ArrayList<TextItem> specialEffects;
    /**
     * Half the screen width in pixels. It is passed to the spacing decoration as the timeline's
     * edge padding.
     */
    private int edgeOffset;
    /**
     * Created only when an enter-share ad unit id is configured. When it exists, openExportScreen
     * starts the save screen through the ad's callback instead of directly.
     */
    InterstitialAdView interstitialAdView;
    /**
     * The clip grid, created on the first showClipGrid and kept afterwards. refreshTimeline also
     * refreshes it whenever it exists.
     */
    SingleListLayout imageGridView;
    /**
     * Title of a track the user picked, from a TrackItem event or the music picker's musicTitle
     * extra. saveVideo copies it into saveParam.audioTitle, so it is null there until a track is
     * picked.
     */
    private String audioName;
    /**
     * Player position captured by computeSeekOffset and used to derive seekOffset.
     */
    int currentPosition;
    private FrameLayout previewFrame;
    private FrameLayout bottomFrame;
    /**
     * Horizontal thumbnail list. setupThumbList gives it an adapter only in multi-clip mode.
     */
    private RecyclerView thumbList;
    /**
     * Transition picker, created on first use by showEffectPanel at the root layout's width.
     */
    TransitionPickerView transitionPicker;
    /**
     * Filter panel, created on first use by showFilterPanel and kept for later openings.
     */
    ItemHolder filterPanel;
    /**
     * Music cut panel, created on the first showTrimPanel. While it is attached to
     * containerLayout, the back key closes it before doing anything else. onDestroy resets it.
     */
    MusicCutPanel trimPanel;
    FrameLayout bannerContainer;
    /**
     * Strip above the timeline that holds markers built from clip boundaries. Child 0 stays; every
     * child after it is removed and rebuilt when the timeline refreshes. It is hidden in
     * single-image and single-video modes.
     */
    TouchInterceptLayout effectPanel;
    /**
     * Horizontal timeline list, found lazily by setupTimeline. syncProgress scrolls it during
     * playback, and refreshTimeline swaps its adapter when clips change.
     */
    RecyclerView bottomList;
    /**
     * Music selection panel, created on the first showMusicPanel. startPlayback and
     * resetMusicPanel reset it, stopPlayback releases it, and exportVideo reads a track title from
     * it by position.
     */
    MusicSelectorView musicPanel;
    /**
     * Theme panel, built on the first showThemePanel from the effectItem current at that moment.
     */
    ThumbnailPanel themePanel;
    OverlayFrame overlayFrame;
    /**
     * Every bottom panel and the clip grid is added to and removed from this layout. indexOfChild
     * on it tells whether a panel is open, and it also stops a panel from being added twice, which
     * would throw.
     */
    private RelativeLayout containerLayout;
    /**
     * Export parameters that saveVideo builds from the player and passes to the save screen as the
     * "param" extra. When isSaved is true they are reused as they stand, without a rebuild.
     */
    SaveParam saveParam;
    /**
     * The preview player, found in initViews and released in onDestroy. Its callbacks drive the
     * timeline scroll and the progress bars.
     */
    VideoPlayer player;
    private FrameLayout topFrame;
    FrameLayout toolbarFrame;
    /**
     * Thin progress bar kept in step with the seek bar. Both always receive the same max and the
     * same progress value.
     */
    ProgressBar progressBar;
    /**
     * 50 dp converted to pixels in onCreate.
     */
    int topOffset = 0;
    private boolean toolbarHidden = false;
    boolean uiReady = false;
    /**
     * Launch mode from the intent's menu_mode extra. 258 selects single-image mode, and 260 and
     * 261 each schedule a task one second after onCreate. The value is also forwarded to the media
     * picker opened from onRemove.
     */
    private int menuMode = 2;
    /**
     * Main-thread handler for the music seek runnable, progress updates and the refresh after
     * returning from the save screen. onDestroy drops its pending callbacks.
     */
    Handler delayHandler = new Handler();
    /**
     * exportVideo's shortcut, which reopens the save screen with the last saveParam, runs only
     * while this flag is true.
     */
    private boolean autoSave = true;
    /**
     * 0 marks a user-picked track. Any other value is a position in the music panel, and -1 means
     * nothing picked yet.
     */
    int musicSource = -1;
    /**
     * True when menu_mode is 258. It selects the effect-driven clip layout, relabels the music
     * button "Theme", hides the effect strip and allows filter selection.
     */
    boolean singleImageMode = false;
    long pendingTime = -1L;
    /**
     * Set by openExportScreen just before the player is suspended. onResume clears it, then
     * reloads the music and resets the clip loader.
     */
    boolean resumePending = false;
    DebugLogF logger = null;
    int minOffset = 0;
    /**
     * The music cut range, as used by loadMusic and the trim panel. cutEndMs starts at -1.
     */
    int cutStartMs = 0;
    /**
     * This start time is applied again, with musicEndMs and fallbackMusicPath, when the music
     * picker returns without a usable title.
     */
    int musicStartMs = 0;
    /**
     * Clip index captured by computeSeekOffset. updateProgressUi clamps it to the current clip
     * count before looking the clip up.
     */
    int currentIndex = 0;
    /**
     * When its title is set, saveVideo logs that title as the theme used, on every save attempt.
     */
    ExportSettings exportSettings = null;
    private int seekPosition = 0;
    int scrollOffset = 0;
    long lastClickTime = 0L;
    private int maxProgress = 100;
    /**
     * 50 dp in pixels. It is how far hideToolbar and showToolbar slide the toolbar.
     */
    int slideDistance = 0;
    ImageView iconView = null;
    TextView currentTimeText = null;
    /**
     * Screen width in pixels, read in onCreate. It is the preview's starting width before the
     * aspect-ratio fit and the fallback size in ActivityHandler.
     */
    private int screenWidth = 0;
    private boolean firstLaunch = true;
    /**
     * Its queue is dropped when back is pressed and again in onDestroy.
     */
    private Handler backgroundHandler = new Handler();
    /**
     * True when the selection is exactly one VideoItem and the mode is not single-image. It hides
     * the effect and thumbnail controls and allows filter selection.
     */
    boolean singleVideo = false;
    private boolean bannerShown = false;
    /**
     * Set true by showToolbar and false by hideToolbar as soon as the animation is started.
     */
    boolean toolbarExpanded = false;
    /**
     * Recycled and dropped in onDestroy if it was ever set.
     */
    Bitmap previewBitmap = null;
    /**
     * showTrimPanel also passes -1 as the end of a fresh range. The music picker result falls back
     * to -1 when its endTime extra is missing.
     */
    int cutEndMs = -1;
    int musicEndMs = -1;
    protected boolean allowBack = true;
    /**
     * The playhead's distance into its clip. computeSeekOffset captures it before the clip list
     * changes, and updateProgressUi adds it back to the clip's new start time.
     */
    int seekOffset = 0;
    /**
     * false whenever the timeline, music or clip list changes. It is read back as true from the
     * save screen, which lets exportVideo reuse the last saveParam.
     */
    boolean isSaved = false;
    /**
     * 100 dp converted to pixels in onCreate.
     */
    int thumbSize = 0;
    private SeekBar seekBar = null;
    private TextView totalTimeText = null;
    /**
     * The clip list built by buildSlideList. The player, the timeline adapter, the thumbnail
     * adapter and the clip grid all use this same object. onDestroy clears and drops it; onResume
     * puts an empty one in its place when it is null.
     */
    ClipList slideList = null;
    /**
     * Non-null when the editor was opened with a saved draft. buildSlideList then restores the
     * draft's clips, bindClipsToBar uses the draft binding, and applyMusic does not post its seek
     * runnable.
     */
    private SaveParam draftParam = null;
    private int lastEffectIndex = 0;
    /**
     * Set by showMusicPanel when the selection is exactly one video; the panel layout is then left
     * as it is.
     */
    boolean singleVideoSelected = false;
    /**
     * Set in onCreate when a banner ad unit id is configured. initViews then takes 50 dp off the
     * preview height.
     */
    private boolean hasBanner = false;
    /**
     * true picks activity_cut, the full-height preview, a hidden bottom fragment and the toolbar
     * buttons. false picks activity_cut_tablet and animates the toolbar whenever a panel slides in
     * or out.
     */
    private boolean compactLayout = true;
    /**
     * Path of the current music, set by applyMusic. onResume and the cut result reload it with
     * cutStartMs and cutEndMs, and exportVideo logs music use only when it is non-empty.
     */
    String musicPath = null;
    String fallbackMusicPath = null;
    /**
     * When set, saveVideo copies its name and save type into saveParam; otherwise it clears both.
     */
    ThemeInfo selectedTheme = null;

    /**
     * Runs on the main thread for each TrackItem posted to the default EventBus, once onCreate has
     * registered the activity. A null event, or one without a track, changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(TrackItem event) {
        if (event != null) {
            TrackInfo track = event.track;
            if (track != null) {
                musicSource = 0;
                audioName = track.getTitle(842.0, true);
                // A track event counts as a user choice (musicSource 0) and takes its title for
                // the export metadata. The event's start and end times become the cut range.
                applyMusic(1795.0F, event.track.getCoverUrl(854.0, true), event.width, event.height);
                // applyMusic receives the cover URL as the music path and the event's width and
                // height fields as the start and end of the cut range.
                MusicSelectorView musicPanel = this.musicPanel;
                if (musicPanel != null) {
                    // The panel scrolls to the chosen track only if it was created earlier; the
                    // player gets the music either way.
                    musicPanel.scrollToItem(event.track);
                }
            }
        }
    }

    /**
     * Handles every screen started for a result. Several branches read their input from the static
     * StorageDirs lists, not from the Intent, so the launched screen must fill those lists before
     * it returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Boxed zero used to print "00:00" in the current-time label after clips are added and the
        // player is rewound.
        Integer num = 0;
        // Request 514 is the save screen started by openExportScreen. Result 2007 reads back
        // whether the video was saved. Result 2008 closes the editor.
        if (requestCode == 514 && resultCode == 2007) {
            isSaved = false;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            if (data != null) {
                // A missing extra reads as false, so the next save rebuilds saveParam.
                isSaved = data.getBooleanExtra("isSaved", false);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        } else if (requestCode == 514 && resultCode == 2008) {
            finish();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                // Logged on every successful return that carries data, before the title is
                // checked.
                AnalyticsLogger.logEventWithExtra('l', 721.0F, 806.0, this, "slideshow_music_use",
                        "slideshow_music_use", "music_use");
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // A non-empty musicTitle marks a picked track. musicSource becomes 0, the title is
                // kept for export, and the filePath, startTime and endTime extras become the music
                // and cut range; startTime falls back to 0 and endTime to -1.
                String stringExtra = data.getStringExtra("musicTitle");
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                if (!TextUtils.isEmpty(stringExtra)) {
                    musicSource = 0;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    audioName = stringExtra;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    applyMusic(1795.0F, data.getStringExtra("filePath"), data.getIntExtra("startTime", 0),
                            data.getIntExtra("endTime", -1));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                } else {
                    // Without a title, the fallback music and its stored range are applied again.
                    // This still clears isSaved, and the music panel redraws its selection for the
                    // current musicSource.
                    applyMusic(1795.0F, fallbackMusicPath, musicStartMs, musicEndMs);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    MusicSelectorView musicPanel = this.musicPanel;
                    if (musicPanel != null) {
                        musicPanel.updateLayoutAnimated(805.0F, 876, musicSource, false);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    }
                }
            } else {
                // RESULT_OK with no Intent is handled the same way as a missing title.
                applyMusic(1795.0F, fallbackMusicPath, musicStartMs, musicEndMs);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                MusicSelectorView musicPanel = this.musicPanel;
                if (musicPanel != null) {
                    musicPanel.updateLayoutAnimated(805.0F, 876, musicSource, false);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                }
            }
        } else if (requestCode == 516) {
            // Request 516 appends every image in StorageDirs.imageItems. Then the player is
            // rewound to 0 and both bars and labels are reset to the new duration.
            List<ImageItem> imageItems = StorageDirs.imageItems;
            // The result code is not checked here. Only the list decides: a null or empty
            // StorageDirs.imageItems leaves the timeline as it was.
            if (imageItems != null && imageItems.size() > 0) {
                TransitionRepository instance = TransitionRepository.getInstance(getApplicationContext());
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // Seeded once for the whole batch from the clock, then shared by every image in
                // the loop.
                Random random = new Random(System.currentTimeMillis());
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                for (int i = 0; i < StorageDirs.imageItems.size(); i++) {
                    // A transition is drawn at random for each added image. The generator is
                    // seeded with the current time, so the picks differ between runs.
                    int nextInt = random.nextInt(instance.getCount() - 1);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // random.nextInt(n) returns 0 to n - 1, so the index drawn above lies in 0 to
                    // getCount() - 2; with 10 transitions it is 0 to 8. A count of 1 or less gives
                    // a non-positive bound, and nextInt throws IllegalArgumentException.
                    MediaResource item = instance.getItem(1051.0F, nextInt);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Each drawn transition gets the same start-time and flip calls as the
                    // transition in buildSlideList, then it is attached to the new clip.
                    item.setStartTime(true, true, 668.0, 500);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    item.setFlipped(1116, true, true);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    ImageItem imageItem = StorageDirs.imageItems.get(i);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    TimelineClip clipListItem = new TimelineClip();
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // kind 1 marks an image clip; the video branches use kind 0.
                    clipListItem.kind = 1;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipListItem.setMediaItem(imageItem);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // The zoom starts at full frame: scale 1.0 with the top-left at the origin.
                    clipListItem.setStartScale(1.0F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipListItem.setStartLeftTopPoint(new PointF(0.0F, 0.0F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipListItem.setEndScale(1.05F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // The end scale 1.05 with a top-left of about -0.025 keeps the zoom centred.
                    // The extra 0.05 of size is split evenly between the two sides, (1.05 - 1) / 2
                    // = 0.025, so the image grows around its middle over the clip.
                    clipListItem.setEndLeftTopPoint(new PointF(-0.024999976F, -0.024999976F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Each clip keeps the transition object drawn for it in this pass; no two
                    // clips in the batch share one.
                    clipListItem.setTransRes(item);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Images added later take the fit state, blur flag, background colour and blur
                    // size currently set on the player, so they match the clips already on the
                    // timeline.
                    clipListItem.mFitState = player.getFitState("m_State01", true);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipListItem.isBlurBg = player.isBlurBackground('k', 'b', 672);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipListItem.bgColor = player.getBackgroundColor(764.0, 'f');
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipListItem.blurSize = player.getBlurSize("m_rSize01", true);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // addClip appends after the existing clips, in StorageDirs.imageItems order.
                    this.slideList.addClip(clipListItem);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                }
                // Runs once after the whole batch, not once per clip, and before getDuration is
                // read below.
                this.slideList.runPendingActions(643.0F, true, 672);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // This duration becomes the max of both bars and the value of the total-time
                // label.
                int duration = player.getDuration(true);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // The playhead returns to the start, which is why the current-time label is set to
                // 00:00 below.
                player.seekTo(0);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // The seek bar and the progress bar both take the new duration as max, so later
                // progress values stay in range.
                seekBar.setMax(duration);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                progressBar.setMax(duration);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                currentTimeText.setText(String.format("%02d:%02d", num, num));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                TextView totalTimeText = this.totalTimeText;
                Object[] args = new Object[2];
                // The total time shows as mm:ss from whole seconds: 125400 gives 125 seconds,
                // shown as "02:05".
                int seconds = duration / 1000;
                args[0] = seconds / 60;
                args[1] = seconds % 60;
                totalTimeText.setText(String.format("%02d:%02d", args));
                // refreshTimeline swaps in a new timeline adapter, rebuilds the boundary markers,
                // and refreshes the thumbnails and the clip grid for the longer list.
                refreshTimeline();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        } else if (requestCode == 515) {
            // Request 515 is the media picker opened from onRemove. Picked videos and images are
            // added like those in buildSlideList, then the player is rewound.
            List<MediaItem> mediaItems = StorageDirs.mediaItems;
            // Same guard as request 516: nothing changes unless the picker left at least one item
            // in StorageDirs.mediaItems.
            if (mediaItems != null && mediaItems.size() > 0) {
                TransitionRepository instance = TransitionRepository.getInstance(getApplicationContext());
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // Seeded from the clock once for this batch.
                Random random = new Random(System.currentTimeMillis());
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // -1 appends each new clip. 1 inserts each one ahead of the last two entries;
                // fadeEnabled below chooses between them.
                int insertMode;
                // When fade is enabled, new clips are inserted before the last two entries instead
                // of appended. With 6 clips, the first new clip goes to index 4 and the next to
                // index 5, so the two trailing entries stay last. With two or fewer clips, index
                // -1 is passed.
                if (this.slideList.fadeEnabled) {
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    insertMode = 1;
                } else {
                    insertMode = -1;
                }
                // Items are taken in StorageDirs.mediaItems order, so the picked order is kept on
                // the timeline, even at the fade insertion point.
                for (int i = 0; i < StorageDirs.mediaItems.size(); i++) {
                    int nextInt = random.nextInt(instance.getCount() - 1);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // As for request 516, the index lies in 0 to getCount() - 2, and a count of 1
                    // or less makes nextInt throw.
                    MediaResource item = instance.getItem(1051.0F, nextInt);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    item.setStartTime(true, true, 668.0, 500);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    item.setFlipped(1116, true, true);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    MediaItem mediaItem = StorageDirs.mediaItems.get(i);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    TimelineClip clipListItem = new TimelineClip();
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Video clips copy their timing, size, orientation and index from the
                    // VideoItem and get the fixed video look. The look uses fit state 3 and a
                    // blurred background with opaque black (-16777216 is 0xFF000000) and blur size
                    // 16. This is the same as the defaults in buildSlideList.
                    if (mediaItem instanceof VideoItem) {
                        // The video's data string becomes the clip name. exportVideo later passes
                        // it to MediaMetadataRetriever to read the clip's MIME type.
                        clipListItem.name = mediaItem.getData();
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.kind = 0;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        VideoItem videoItem = (VideoItem) mediaItem;
                        // startPos and endPos are copied from the VideoItem's trim start and end
                        // offset, so the clip keeps the range set on the item.
                        clipListItem.startPos = videoItem.getTrimStart(936, 955.0F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.endPos = videoItem.getEndOffset(true);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.videoWidth = videoItem.getVideoWidth();
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.videoHeight = videoItem.getHeight();
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.rotateAngle = videoItem.getOrientation();
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        // The item's duration is narrowed to int by the cast.
                        clipListItem.duration = (int) videoItem.getDuration(true);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        // sortIndex copies the item's index from the VideoItem.
                        clipListItem.sortIndex = videoItem.getIndex(true);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.setTransRes(item);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.setNeedBeSquare(true);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.mFitState = 3;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.isBlurBg = true;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.bgColor = -16777216;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.blurSize = 16;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.animRes = videoItem;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    } else {
                        // Image clips have no name. exportVideo reads MIME types only from kind 0
                        // clips, so it never looks at these.
                        clipListItem.name = null;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.kind = 1;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.setMediaItem((ImageItem) mediaItem);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        // Each image clip from this picker shows for 1000.
                        clipListItem.showTimes = 1000;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.setStartScale(1.0F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.setStartLeftTopPoint(new PointF(0.0F, 0.0F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        clipListItem.setEndScale(1.05F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        // Same centred zoom as for picked images: scale 1.05 with the top-left
                        // moved by (1.05 - 1) / 2 = 0.025.
                        clipListItem.setEndLeftTopPoint(new PointF(-0.024999976F, -0.024999976F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    }
                    // Set after the branch so image clips also get the transition; for video clips
                    // it repeats the earlier assignment.
                    clipListItem.setTransRes(item);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // With fade off, every clip is appended. Otherwise the insertion index is
                    // recomputed from the current count on each pass.
                    if (insertMode == -1) {
                        this.slideList.addClip(clipListItem);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    } else if (this.slideList.getClipCount() > 2) {
                        ClipList slideList = this.slideList;
                        slideList.addClipAt('m', "m_013", "m_ow2", true, true, clipListItem, slideList.getClipCount() - 2);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    } else {
                        // With two clips or fewer there are no two trailing entries to keep last,
                        // so -1 is passed.
                        this.slideList.addClipAt('m', "m_013", "m_ow2", true, true, clipListItem, -1);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    }
                }
                // Same tail as request 516: run the pending actions once, rewind to 0, and reset
                // both bars and both labels to the new duration.
                this.slideList.runPendingActions(643.0F, true, 672);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                int duration = player.getDuration(true);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                player.seekTo(0);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                seekBar.setMax(duration);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                progressBar.setMax(duration);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                currentTimeText.setText(String.format("%02d:%02d", num, num));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                TextView totalTimeText = this.totalTimeText;
                Object[] args = new Object[2];
                // Whole seconds from milliseconds: 59999 gives 59 and shows as "00:59".
                int seconds = duration / 1000;
                args[0] = seconds / 60;
                args[1] = seconds % 60;
                totalTimeText.setText(String.format("%02d:%02d", args));
                refreshTimeline();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        } else if (requestCode == 4368 && resultCode == 4369 && data != null) {
            // Times arrive as float seconds; a missing extra reads as 0.0.
            float floatExtra = data.getFloatExtra("StartTimeS", 0.0F);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            float floatExtra2 = data.getFloatExtra("EndTimeS", 0.0F);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // A new music cut is accepted only when it spans more than one second. StartTimeS 2.5
            // with EndTimeS 3.2 is ignored. StartTimeS 2.5 with EndTimeS 4.0 becomes 2500 to 4000
            // in cutStartMs and cutEndMs.
            if (floatExtra2 - floatExtra > 1.0F) {
                cutStartMs = (int) (floatExtra * 1000.0F);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                cutEndMs = (int) (floatExtra2 * 1000.0F);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // The player reloads the current music at the new cut range. The last argument is
                // false on this path.
                player.reloadMusic('h', 686.0, 649.0F, musicPath, cutStartMs, cutEndMs, false);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // The panel is updated only if it exists. slideOutView below returns early for a
                // null view.
                if (trimPanel != null) {
                    // Total timeline length. It is read again below as the final argument,
                    // unclamped.
                    int computeDuration = this.slideList.computeDuration(true);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // The current playhead position, the input to the clamp below.
                    int position = player.getPosition(true, 1070.0);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Trim panel window: when the playhead is inside the timeline, the value
                    // passed is the playhead position capped at 5000; otherwise it is the full
                    // duration. With a total of 20000, a position of 8000 gives 5000, a position
                    // of 3000 gives 3000, and a position of 25000 leaves 20000.
                    if (position < computeDuration) {
                        if (position > 5000) {
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            computeDuration = 5000;
                        } else {
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            computeDuration = position;
                        }
                    }
                    // The last argument is the full timeline duration; the one before it carries
                    // the clamped window.
                    trimPanel.setCutRange(1525.0F, musicPath, position, cutStartMs, cutEndMs, computeDuration,
                            this.slideList.computeDuration(true));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                }
                // Once a valid cut comes back the trim panel closes, and playback stays paused
                // until the delayed task below runs.
                slideOutView("m_tomView1", 955.0F, trimPanel);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                player.pause();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // The resume task runs 410 ms later, just after the 400 ms slide-out animation
                // started above has had time to finish.
                uiHandler.postDelayed(new PlayerStepRunnable(this), 410L);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        }
    }

    /**
     * Order in onCreate: register the thumbnail loader, pick the layout, read the mode and draft,
     * size the screen parts, build the views, the clip list and the player binding, then load the
     * ads, build the timeline and subscribe to music events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        try {
            // Registers VideoThumbnailLoader.Factory for FrameRequest-to-Bitmap loads. A failure
            // is only logged, and the editor still opens.
            com.bumptech.glide.Glide.get(this).getRegistry()
                    .append(FrameRequest.class, Bitmap.class, new VideoThumbnailLoader.Factory(getApplicationContext()));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } catch (Exception e) {
            e.printStackTrace();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        // compactLayout picks the layout resource, and every findViewById below depends on which
        // one was inflated.
        if (compactLayout) {
            setContentView(R.layout.activity_cut);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } else {
            setContentView(R.layout.activity_cut_tablet);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        // The first read defaults to 0 and only decides single-image mode (258). The read at the
        // end of the try block defaults to 2, so the two reads differ only when the extra is
        // absent.
        menuMode = getIntent().getIntExtra("menu_mode", 0);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        singleVideo = false;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // 258 selects single-image mode. Any other value counts as multi-image, and only then is
        // single-video mode checked.
        if (menuMode == 258) {
            singleImageMode = true;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // Each of the two modes logs its own analytics event.
            AnalyticsLogger.logFirebaseEvent(469.0F, 584.0, true, 517.0F, 'v', this, "SingleImageMode");
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } else {
            singleImageMode = false;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            AnalyticsLogger.logFirebaseEvent(469.0F, 584.0, true, 517.0F, 'v', this, "MultiImageMode");
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            List<MediaItem> mediaItems = StorageDirs.mediaItems;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // Single-video mode is exactly one selected item that is a VideoItem. initViews uses
            // it to hide the effect and thumbnail controls.
            if (mediaItems != null && mediaItems.size() == 1 && mediaItems.get(0) instanceof VideoItem) {
                singleVideo = true;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        }
        // It must exist before any save starts, because saveVideo posts its messages to it.
        uiHandler = new ActivityHandler(this);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // basePath must be set before updateDirectories. It is also the folder name in
        // getOutputDir and the prefix of exported file names.
        StorageDirs.basePath = getString(R.string.app_name);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Folder setup reads the basePath set just above.
        StorageDirs.initPaths(true, "m_mpDire1", 'w', this);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        setProgressAndHide(2329.0F, 1);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        try {
            // A draft is optional. If the parcel cannot be read, draftParam stays null and a new
            // project is built from the selected media.
            draftParam = (SaveParam) getIntent().getParcelableExtra("draft");
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } catch (Exception e) {}
        // Read before initViews, which starts the preview at this width.
        screenWidth = ScreenUtils.getScreenWidth('i', "m_screen0", this);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        bannerContainer = (FrameLayout) findViewById(R.id.adContainer);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // An empty id means no banner: the container is hidden, no ad is requested, and the
        // preview keeps its full height.
        String bannerId = AdConfigManager.getMainBannerAdId("m_inBanner1", 1063.0F, this);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // hasBanner is set here, before initViews, which uses it to shrink the preview. The banner
        // itself is loaded only after the views are built.
        if (!TextUtils.isEmpty(bannerId)) {
            hasBanner = true;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            bannerContainer.setVisibility(View.VISIBLE);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } else {
            bannerContainer.setVisibility(View.GONE);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        rootLayout = (RelativeLayout) findViewById(R.id.activity_cut);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        topFrame = (FrameLayout) findViewById(R.id.sticker_frag);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        bottomFrame = (FrameLayout) findViewById(R.id.music_frag);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        toolbarFrame = (FrameLayout) findViewById(R.id.menu_frag);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // slideDistance, topOffset and thumbSize are fixed dp sizes, converted to pixels once for
        // this screen's density.
        slideDistance = ScreenUtils.dpToPx(true, this, 50.0F);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        topOffset = ScreenUtils.dpToPx(true, this, 50.0F);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        thumbSize = ScreenUtils.dpToPx(true, this, 100.0F);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Order matters: initViews finds the player and bars, buildSlideList creates slideList,
        // and bindClipsToBar hands it to the player. Any exception during this finishes the
        // activity.
        try {
            initViews();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            buildSlideList(true, "m_parseVi0", draftParam);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            bindClipsToBar(674.0, true, 774);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // After bindClipsToBar the player reports the timeline duration, and that sets both
            // bars' max.
            int duration = player.getDuration(true);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            seekBar.setMax(duration);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            progressBar.setMax(duration);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            currentTimeText.setText(String.format("%02d:%02d", Integer.valueOf(0), Integer.valueOf(0)));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // Total time as mm:ss by integer division: 61000 gives 1 minute and 1 second and shows
            // as "01:01".
            totalTimeText.setText(String.format("%02d:%02d", Integer.valueOf(duration / 1000 / 60),
                    Integer.valueOf(duration / 1000 % 60)));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            menuMode = getIntent().getIntExtra("menu_mode", 2);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } catch (Exception e) {
            e.printStackTrace();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            finish();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        // The banner is requested only after the views exist, and only when an id was found
        // earlier.
        if (!TextUtils.isEmpty(bannerId)) {
            loadAdBanner(true, true, 668.0, bannerId);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        // Preloads the interstitial that openExportScreen shows before the save screen.
        showInterstitial(1320, 1327.0F);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // setupTimeline reads slideList, so it must run after buildSlideList.
        setupTimeline(619.0F, "m_init0");
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        try {
            // Registration delivers TrackItem events to onMusicEvent; the matching unregister is
            // in onDestroy.
            EventBus.getDefault().register(this);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } catch (Exception e) {
            e.printStackTrace();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        // Modes 260 and 261 run an extra task after one second, once the layout and timeline
        // exist.
        int mode = menuMode;
        // Each extra task is posted on a new Handler created on the main thread for that one post.
        if (mode == 260) {
            new Handler().postDelayed(new BottomTickTask(this), 1000L);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } else if (mode == 261) {
            new Handler().postDelayed(new ScrollTickTask(this), 1000L);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: player, preview bitmap, filter holders, trim panel, clip list, temp
        // files, then the event bus, and super.onDestroy last.
        VideoPlayer player = this.player;
        if (player != null) {
            // The player is released before the clip list it was bound to is cleared below.
            player.release();
        }
        DebugLogF logger = this.logger;
        if (logger != null) {
            logger.stop();
            throw null;
        }
        Bitmap previewBitmap = this.previewBitmap;
        // A bitmap that is already recycled is not recycled again. The field is cleared either
        // way.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            this.previewBitmap.recycle();
        }
        this.previewBitmap = null;
        FilterListAdapter filterAdapter = this.filterAdapter;
        if (filterAdapter != null) {
            filterAdapter.releaseHolders();
        }
        MusicCutPanel trimPanel = this.trimPanel;
        if (trimPanel != null) {
            trimPanel.resetView();
        }
        ClipList slideList = this.slideList;
        if (slideList != null) {
            // The clips are cleared before the field is set to null. After that, scheduleLayout
            // and refreshTimeline find slideList null and do nothing.
            slideList.clearClips();
            this.slideList = null;
        }
        // Deletes the plain files in StorageDirs.tempDir, or creates the folder if it is missing.
        clearTempDir(1250.0, 1285.0F);
        try {
            // Unregistering is wrapped in a try, like registering, so a failure here does not stop
            // the teardown.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onDestroy runs before the three handler queues are cleared below.
        super.onDestroy();
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Pending callbacks on all three handlers are dropped so no delayed task or save message
        // runs against the destroyed activity.
        Handler handler = uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        Handler handler1 = delayHandler;
        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        Handler handler2 = backgroundHandler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Key code 4 is KEYCODE_BACK. Back first closes an open trim panel. Only when none is
        // shown does it go to the exit flow, and it is always consumed.
        if (keyCode == 4) {
            Handler handler = backgroundHandler;
            if (handler != null) {
                // Delayed work on backgroundHandler is dropped as soon as back is pressed,
                // whichever path follows.
                handler.removeCallbacksAndMessages(null);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
            MusicCutPanel trimPanel = this.trimPanel;
            // indexOfChild tells whether the trim panel is open. slideOutView removes the panel,
            // so the next back press goes on to onBackRequested.
            if (trimPanel != null && containerLayout.indexOfChild(trimPanel) >= 0) {
                slideOutView("m_tomView1", 955.0F, this.trimPanel);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                return true;
            }
            // With no trim panel open, back is handed to onBackRequested.
            onBackRequested(961.0F, 1004.0);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // super.onPause runs first, then playback stops.
        super.onPause();
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Leaving the screen pauses playback and releases the music panel's own playback.
        stopPlayback(468, "m_id3", 'e', true, true);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // This runs only after returning from the save screen, where openExportScreen suspended
        // the player. It reloads the music with the same cut range and resets the clip loader. A
        // null slideList is replaced with an empty one, which is then skipped by the size check.
        if (resumePending) {
            resumePending = false;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // The music is reloaded only when a track path was set.
            String path = musicPath;
            if (path != null) {
                VideoPlayer player = this.player;
                if (player != null) {
                    // Reloads at the stored cut range, the one applyMusic or the cut result set
                    // last.
                    player.loadMusic('h', 686.0, 649.0F, path, cutStartMs, cutEndMs);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Same volume call that applyMusic makes after loading music.
                    this.player.setVolume(900, 979.0F, true);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                }
            }
            if (this.slideList == null) {
                this.slideList = new ClipList();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
            ClipList slideList = this.slideList;
            if (slideList != null && slideList.getClipCount() > 0) {
                // The clip loader is reset only when the list holds clips, to undo the suspend
                // done by openExportScreen.
                this.slideList.resetResourceLoader(1068, 'd');
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                VideoPlayer player = this.player;
                if (player != null) {
                    player.setPosition(1663.0F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                }
                // Playback state is restored 50 ms later through ResumeRunnable, after the reload
                // above.
                delayHandler.postDelayed(new PlayerRefreshRunnable(this), 50L);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        }
    }

    /**
     * Opens the filter panel for selectedClip. loadSelectedClip calls it only after it has found a
     * clip under the playhead.
     */
    void showFilterPanel(float delayMs) {
        if (filterPanel == null) {
            // Sized to the root layout width, which initViews narrows to the preview width in the
            // compact layout.
            filterPanel = new ItemHolder(this, rootLayout.getLayoutParams().width);
            filterPanel.init(true, 1159.0F, 1194, new FilterApplyListener(this));
        }
        // The panel opens on the selected clip's current filter; -1 is passed when no clip is
        // selected.
        ImageInfoRes res = selectedClip;
        if (res != null) {
            filterPanel.setFilter(972, true, res.getFilterRes());
        } else {
            filterPanel.setFilter(972, true, -1);
        }
        // Filters are selectable only in single-image or single-video mode.
        filterPanel.setSelectable(true, singleImageMode | singleVideo);
        // The panel is added only once. Calling addView on a view that already has a parent throws
        // IllegalStateException.
        if (containerLayout.indexOfChild(filterPanel) < 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) filterPanel.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            }
            // All bottom panels are 144 dp high and aligned to the parent bottom (rule 12 is
            // ALIGN_PARENT_BOTTOM), with MATCH_PARENT width and WRAP_CONTENT as the starting
            // params.
            layoutParams.height = ScreenUtils.dpToPx(true, this, 144.0F);
            layoutParams.addRule(12);
            containerLayout.addView(filterPanel, layoutParams);
        }
        // The panel slides up from 150 dp below on every opening, whether it was just added or was
        // already attached.
        slideInView(1741.0F, filterPanel);
    }

    /**
     * Finds the preview, player, bars and labels, fits the preview to the aspect ratio, and wires
     * the click, seek and mode-specific controls. onCreate calls it before buildSlideList, so
     * nothing here reads slideList.
     */
    private void initViews() {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        containerLayout = (RelativeLayout) findViewById(R.id.root_layout);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        previewFrame = (FrameLayout) findViewById(R.id.viewPlayer);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        player = (VideoPlayer) findViewById(R.id.coditor_player);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        iconView = (ImageView) findViewById(R.id.playerIcon);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // The available height starts as the screen height less 150 dp. The compact layout
        // replaces it with the full screen height.
        int playerHeight = ScreenUtils.getScreenHeight(true, this) - ScreenUtils.dpToPx(true, this, 150.0F);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        if (compactLayout) {
            playerHeight = ScreenUtils.getScreenHeight(true, this);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        // The 50 dp banner strip is taken from the preview height. This is why hasBanner must
        // already be set, in onCreate, before initViews runs.
        if (hasBanner) {
            playerHeight -= ScreenUtils.dpToPx(true, this, 50.0F);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        int playerWidth = screenWidth;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // The preview is fitted to the aspect ratio inside the available area. With aspectWidth 9
        // and aspectHeight 16, a width of 1080 needs a height of 1080 * 16 / 9 = 1920. If only
        // 1700 is available, the width shrinks to 9 * 1700 / 16 = 956 (integer division) instead.
        int scaled = AppConfig.previewHeight * playerWidth;
        int aspectWidth = AppConfig.previewWidth;
        int scaledHeight = scaled / aspectWidth;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        if (scaledHeight > playerHeight) {
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // The fitted height does not fit, so the available height is kept and the width is
            // derived from it.
            playerWidth = aspectWidth * playerHeight / AppConfig.previewHeight;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } else {
            // The fitted height fits, so the screen width is kept and the fitted height replaces
            // the available height.
            playerHeight = scaledHeight;
        }
        // The preview frame gets the fitted size only if it already has layout params.
        ViewGroup.LayoutParams previewParams = previewFrame.getLayoutParams();
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        if (previewParams != null) {
            previewParams.width = playerWidth;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            previewParams.height = playerHeight;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        if (compactLayout) {
            ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            if (rootParams != null) {
                // The root layout is narrowed to the preview width, which later becomes the width
                // of the filter and transition panels.
                rootParams.width = playerWidth;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        }
        // The bottom ad container and the back layout both lead to onBackRequested.
        findViewById(R.id.adContainer_bottom).setOnClickListener(new BackClickListener());
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        findViewById(R.id.backLayout).setOnClickListener(new BackClickListener());
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Both the stop button and the play title start a save through StopClickListener, pausing
        // playback first if it is running.
        findViewById(R.id.viewStop).setOnClickListener(new StopClickListener());
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        findViewById(R.id.viewPlayTitle).setOnClickListener(new StopClickListener());
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // The player gets the preview aspect from AppConfig, the same numbers used for the fit
        // above.
        player.setSize('c', 1008, AppConfig.previewWidth, AppConfig.previewHeight);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // The activity implements VideoPlayer.Listener, so from here on syncProgress and onRefresh
        // are called back.
        player.attachListener(true, this);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // A tap on the preview toggles playback.
        previewFrame.setOnClickListener(new PlayPauseClickListener());
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // The player gets the fitted width, which may be less than the screen width.
        player.setLayoutWidth(true, playerWidth);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // A freshly built editor has nothing saved.
        isSaved = false;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        seekPosition = 0;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        maxProgress = 100;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        seekBar = (SeekBar) findViewById(R.id.seekBarHD);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        progressBar = (ProgressBar) findViewById(R.id.progress);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        progressBar.setProgress(0);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        currentTimeText = (TextView) findViewById(R.id.currentTime);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        totalTimeText = (TextView) findViewById(R.id.totalTime);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Seek-bar drags are handled by SeekChangeListener.
        seekBar.setOnSeekBarChangeListener(new SeekChangeListener(this));
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        thumbList = (RecyclerView) findViewById(R.id.cutter_hor_recyclerview_list);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Single video hides the effect and thumbnail controls. Single image
        // relabels the music button "Theme". Only multi-clip mode gets a thumbnail list.
        if (singleVideo) {
            findViewById(R.id.viewEffect).setVisibility(View.GONE);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            findViewById(R.id.viewThumbList).setVisibility(View.GONE);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } else if (singleImageMode) {
            ((TextView) findViewById(R.id.editMusic)).setText("Theme");
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } else {
            // This is the only place thumbAdapter is created, which is why buildSlideList and
            // refreshTimeline check it for null.
            setupThumbList(1105.0F, 1208.0);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        // The compact layout hides the bottom fragment, shows the toolbar and
        // wires the music, thumbnail and play buttons.
        if (compactLayout) {
            bottomFrame.setVisibility(View.GONE);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            toolbarFrame.setVisibility(View.VISIBLE);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // These three buttons get listeners only in the compact layout.
            findViewById(R.id.viewMusic).setOnClickListener(new FirstClickListener(this));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            findViewById(R.id.viewThumbList).setOnClickListener(new SecondClickListener(this));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            findViewById(R.id.btnPlay_2).setOnClickListener(new PlayClickListener(this));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
    }

    @Override
    public void onRefresh() {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        DebugLogF logger = this.logger;
        if (logger != null) {
            logger.start(true, 1278);
            throw null;
        }
    }

    @Override
    public void onDismiss() {
        // Closing the clip grid marks the project unsaved and refreshes the player, bars and
        // timeline, seeking back to the stored clip offset.
        VideoPlayer player = this.player;
        if (player == null) {
            return;
        }
        isSaved = false;
        // The player refreshes before the bars and labels are read again.
        player.refresh(643.0F, true, 672);
        // Runs updateProgressUi with seekPlayer true, which puts the playhead back at seekOffset
        // inside the clip recorded by computeSeekOffset.
        refreshProgress('s', "m_updateCurre0");
        refreshTimeline();
        // slideOutView also detaches the grid, so showClipGrid adds it again the next time.
        slideOutView("m_tomView1", 955.0F, imageGridView);
    }

    /**
     * The interstitial is created and preloaded only when an ad unit id is configured.
     * openExportScreen checks it for null.
     */
    private void showInterstitial(int nextScreen, float delayMs) {
        // Whether an ad unit id is configured decides whether the interstitial exists at all.
        String adId = AdConfigManager.getEnterShareAdId(true, this);
        if (!TextUtils.isEmpty(adId)) {
            interstitialAdView = new InterstitialAdView(this, adId);
            interstitialAdView.loadAd();
        }
    }

    /**
     * TouchInterceptLayout reports an index; the clip at that index is selected and the transition
     * picker opens for it.
     */
    @Override
    public void onPosition(int position) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        selectClipAt(true, 'h', "m_onBottom0", position);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    /**
     * This starts playback only when it is stopped. The music panel is reset whenever playback
     * starts.
     */
    public void startPlayback(boolean fromUser) {
        // Calling this while already playing changes nothing.
        if (!player.isPlaying()) {
            player.play();
            MusicSelectorView musicPanel = this.musicPanel;
            if (musicPanel != null) {
                musicPanel.reset();
            }
        }
    }

    /**
     * With an interstitial loaded, the launch goes through LaunchCallback once the ad is shown.
     * Without one, the save screen starts at once for result 514.
     */
    private void openExportScreen(float delayMs) {
        InterstitialAdView adView = interstitialAdView;
        if (adView != null) {
            // The save screen is started later by LaunchCallback, not here.
            adView.showAd(new LaunchCallback(this));
        } else {
            Intent intent = new Intent(this, ExportActivity.class);
            Bundle bundle = new Bundle();
            // The save screen receives saveParam under "param", plus the isSaved flag.
            bundle.putParcelable("param", saveParam);
            intent.putExtras(bundle);
            intent.putExtra("isSaved", isSaved);
            VideoPlayer player = this.player;
            if (player != null) {
                // resumePending makes onResume reload the music at the current cut range and reset
                // the clip loader. This is needed because the player is suspended while the save
                // screen is on top.
                resumePending = true;
                player.suspend(1176, 'r');
                // System.gc is only a request, which the runtime may ignore.
                System.gc();
            }
            // The result comes back to onActivityResult with request code 514.
            startActivityForResult(intent, 514);
        }
    }

    @Override
    public void onRemove(int index) {
        if (player != null) {
            // Pauses the player and blocks this thread for 50 ms before seeking or opening the
            // picker.
            pauseAndWait(906, 'd');
            ClipList slideList = this.slideList;
            // A valid index seeks to that clip's start. An index equal to the clip count is the
            // trailing add item and opens the media picker. Any other value is ignored.
            if (slideList != null && index >= 0 && index < slideList.getClipCount()) {
                TimelineClip item = this.slideList.getClipByIndex(index);
                // sumDurationBefore gives the clip's start time on the timeline, so the playhead
                // lands on its first frame.
                player.seekTo(this.slideList.sumDurationBefore(518.0, true, 'c', 661.0F, 'b', item));
            } else {
                ClipList slideList1 = this.slideList;
                if (slideList1 != null && index == slideList1.getClipCount()) {
                    Intent intent = new Intent(this, MediaSelectActivity.class);
                    // mediaItems is cleared before picking, so the result handler for request 515
                    // sees only the new selection and not the items from the first pick.
                    StorageDirs.mediaItems = null;
                    intent.putExtra("AddImage", true);
                    // The picker receives the editor's mode.
                    intent.putExtra("menu_mode", menuMode);
                    startActivityForResult(intent, 515);
                }
            }
        }
    }

    /**
     * Opens the music panel through showMusicPanel.
     */
    void openMusicPanel(boolean isStopped, double delayMs) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        showMusicPanel('v', 882);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    private void setupThumbList(float startScale, double endScale) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        thumbAdapter = new ThumbnailAdapter2(this);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the thumbnails form one row.
        linearLayoutManager.setOrientation(0);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        thumbList.setLayoutManager(linearLayoutManager);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // The adapter is empty at this point; buildSlideList fills it once the clip list exists.
        thumbList.setAdapter(thumbAdapter);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Taps on thumbnails go to ConfigFetchCallback.
        thumbAdapter.setOnItemClickListener(3571.0F, new ConfigFetchCallback(this));
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    /**
     * A draft binds its saved clips through bindDraftClips; a new project uses bindClips. Nothing
     * happens before the player view exists.
     */
    void bindClipsToBar(double startScale, boolean isStopped, int duration) {
        VideoPlayer player = this.player;
        if (player != null) {
            if (draftParam == null) {
                // The binding for a new project; a draft uses the draft binding instead.
                player.bindClips(true, 1112.0, slideList);
            } else {
                player.bindDraftClips("m_utOperator1", true, slideList);
            }
        }
    }

    /**
     * The layout task is posted only when both the timeline list and the clip list exist.
     */
    void scheduleLayout(float delayMs, String clipKey, boolean isSaved, String filePath, int currentPosition) {
        ViewGroup list = bottomList;
        if (list != null && slideList != null) {
            // post queues the runnable on the UI thread, so it runs after the current message.
            list.post(new PlayerRefreshRunnable(this));
        }
    }

    /**
     * Opens the music cut panel. It is attached once and filled each time with the current music,
     * playhead, window and cut range.
     */
    void showTrimPanel(float effectResId, String duration, boolean enter) {
        if (trimPanel == null) {
            trimPanel = new MusicCutPanel(this);
            // The panel's actions come back through TransitionActionListener.
            trimPanel.setListener(true, true, "m_cCutVi2", 872.0, 870, new TransitionActionListener(this));
            // Setting any click listener makes the panel clickable, so taps on it are not passed
            // through to views beneath it.
            trimPanel.setOnClickListener(new NoOpClickListener(this));
        }
        if (this.containerLayout.indexOfChild(trimPanel) < 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) trimPanel.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            }
            layoutParams.height = ScreenUtils.dpToPx(true, this, 144.0F);
            layoutParams.addRule(12);
            this.containerLayout.addView(trimPanel, layoutParams);
        }
        // Total length and playhead feed the same window clamp used for the cut result in
        // onActivityResult.
        int totalDuration = slideList.computeDuration(true);
        int position = player.getPosition(true, 1070.0);
        // Same clamp as the one applied after a trim result: min(position, 5000) when the playhead
        // is inside the timeline, otherwise the whole duration.
        if (position < totalDuration) {
            if (position > 5000) {
                totalDuration = 5000;
            } else {
                totalDuration = position;
            }
        }
        // enter true opens on the stored cut range. Otherwise the range starts from 0 and -1, the
        // same defaults used for a new track in onActivityResult.
        if (enter) {
            trimPanel.setCutRange(1525.0F, musicPath, position, cutStartMs, cutEndMs, totalDuration,
                    slideList.computeDuration(true));
        } else {
            trimPanel.setCutRange(1525.0F, musicPath, position, 0, -1, totalDuration, slideList.computeDuration(true));
        }
        // Slides the panel up from 150 dp below.
        slideInView(1741.0F, trimPanel);
    }

    /**
     * Stops playback and captures the playhead's offset within its clip, so a later refresh can
     * put it back.
     */
    @Override
    public void onClear() {
        stopPlayback(468, "m_id3", 'e', true, true);
        computeSeekOffset(2113.0F);
    }

    /**
     * Restarts playback through replay and resets the music panel if it exists.
     */
    public void resetMusicPanel(int mode, float delayMs) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        player.replay(936, 985.0F);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        MusicSelectorView musicPanel = this.musicPanel;
        if (musicPanel != null) {
            musicPanel.reset();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
    }

    /**
     * The clip grid's delete button: the clip is removed (ItemDeleteListener then refreshes the grid).
     * The playhead offset is captured first, so the refresh can put it back inside its clip.
     */
    @Override
    public void onSelect(int index) {
        if (slideList != null) {
            // The offset is captured before the removal moves clip start times.
            computeSeekOffset(2113.0F);
            if (index >= 0 && index < slideList.getClipCount()) {
                // Any valid removal marks the project unsaved.
                isSaved = false;
                TimelineClip item = slideList.getClipByIndex(index);
                if (item != null) {
                    slideList.removeClip(item, new ItemDeleteListener(this));
                    VideoPlayer player = this.player;
                    if (player != null) {
                        // The player is refreshed straight after the removal call.
                        player.refresh(643.0F, true, 672);
                    }
                }
            }
        }
    }

    /**
     * BackCallback handles the answer to the confirmation dialog.
     */
    public void showExitDialog(int p1, char p2) {
        new MessageDialog(new BackCallback(this), this, "Are you sure to exit ?").show();
    }

    /**
     * The asset is copied in 4096-byte chunks until read returns -1. An IOException is printed and
     * the partial destination deleted.
     */
    void copyAssetToFile(float delayMs, Context context, String assetName, File destFile) {
        stepLetter++;
        // try-with-resources closes both streams, in reverse order of opening, whether the copy
        // finishes or fails.
        try (InputStream in = context.getResources().getAssets().open(assetName);
             FileOutputStream out = new FileOutputStream(destFile)) {
            stepLetter++;
            stepLetter++;
            stepLetter++;
            byte[] buffer = new byte[4096];
            stepLetter++;
            while (true) {
                // read fills up to 4096 bytes and returns how many it read, or -1 at the end of
                // the stream.
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                // Only the bytes read are written, so the last chunk is not padded: a 10000-byte
                // asset is written as 4096, 4096 and 1808.
                out.write(buffer, 0, bytesRead);
                stepLetter++;
            }
            stepLetter++;
            stepLetter++;
            return;
        } catch (IOException e) {
            e.printStackTrace();
            destFile.delete();
            stepLetter++;
        }
    }

    /**
     * Pauses if needed, selects the clip under the playhead, and opens the filter panel for it.
     */
    void loadSelectedClip(double startScale, float endScale) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        try {
            // Playback stops before the clip under the playhead is looked up.
            if (player.isPlaying()) {
                player.pause();
            }
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // The clip under the playhead is selected; the filter panel opens only when one is
            // found.
            selectedClip = slideList.getClipByIndex(player.getIndexAt('l', 1058.0));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            if (selectedClip != null) {
                showFilterPanel(2323.0F);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
    }

    /**
     * Opens the music picker for request 2. It passes whether the editor is in single-image mode
     * and the timeline length from computeDuration.
     */
    void openBlurPreview(float duration, boolean show, float delayMs) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        Intent intent = new Intent(this, MusicSelectActivity.class);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        intent.putExtra("isSingleMode", singleImageMode);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        intent.putExtra("videoDuration", slideList.computeDuration(true));
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        startActivityForResult(intent, 2);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    /**
     * VideoPlayer.Listener callback with the playback time. It scrolls an idle timeline, moves
     * both bars, and posts a ProgressUpdater with the capped value.
     */
    @Override
    public void syncProgress(int timeMs) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        RecyclerView list = bottomList;
        // The timeline is auto-scrolled only while it is idle (scroll state 0 is
        // SCROLL_STATE_IDLE), so playback does not fight a drag in progress.
        if (list != null && list.getScrollState() == 0) {
            // This converts playback time to a timeline scroll offset, at ItemAdapter.itemWidth
            // pixels per second. For example, 2500 ms with an itemWidth of 100 gives 250.
            int expectedScroll = (int) (timeMs / 1000.0F * ItemAdapter.itemWidth);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            if (expectedScroll >= 0) {
                // The scroll is posted to the list, so it runs as a later message, not inside this
                // callback.
                bottomList.post(new ScrollRunnable(this, expectedScroll));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        }
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        int progress;
        // Progress is capped at the seek bar's max, so a time past the end shows a full bar rather
        // than an out-of-range value.
        if (timeMs > seekBar.getMax()) {
            progress = seekBar.getMax();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } else {
            progress = timeMs;
        }
        // Each bar is set only when its progress differs from timeMs, so an unchanged time sets
        // nothing.
        if (timeMs != seekBar.getProgress()) {
            seekBar.setProgress(progress);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        if (timeMs != progressBar.getProgress()) {
            progressBar.setProgress(progress);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // ProgressUpdater gets the capped value, so a time past the end reaches it as the seek
        // bar's max.
        delayHandler.post(new ProgressUpdater(this, progress));
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    /**
     * With no overlay frame, back asks for confirmation through the exit dialog.
     */
    public void onBackRequested(float p1, double p2) {
        OverlayFrame overlayFrame = this.overlayFrame;
        if (overlayFrame != null) {
            overlayFrame.loadContent("m_iveLoaded01", true);
            throw null;
        }
        showExitDialog(762, 'w');
    }

    /**
     * Records the playhead position, the index of its clip and its offset into that clip, before
     * onSelect or onClear changes the timeline.
     */
    void computeSeekOffset(float delayMs) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        VideoPlayer player = this.player;
        if (player != null) {
            // The position and the clip index are both read from the player, one after the other.
            currentPosition = player.getPositionOf(true, 870);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            currentIndex = this.player.getIndexAt('l', 1058.0);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // seekOffset is the playhead's distance into its own clip. A position of 7300 inside a
            // clip starting at 5000 gives 2300. updateProgressUi later adds it back to the clip's
            // possibly new start time.
            seekOffset = currentPosition - slideList.sumClipDurationUpTo(518.0, true, 'c', 661.0F, 'b', currentIndex);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
    }

    /**
     * Always asks updateProgressUi to seek the player again, not only to redraw the bars.
     */
    void refreshProgress(char kind, String tag) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        updateProgressUi('s', "m_updateCurre0", true);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    @Override
    public void onItemClick(TimelineClip clipItem, int itemIndex) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    /**
     * A standard BANNER ad, centred in its container (gravity 17 is Gravity.CENTER) at its wrapped
     * size.
     */
    private void loadAdBanner(boolean enableAnimation, boolean useCache, double cacheValue, String adUnitId) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        LogUtils.log("Test", "banner loadAdBanner");
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // The container is looked up again here instead of using the field set in onCreate.
        bannerContainer = (FrameLayout) findViewById(R.id.adContainer);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        AdView bannerAdView = new AdView(this);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        bannerAdView.setAdSize(AdSize.BANNER);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        bannerAdView.setAdUnitId(adUnitId);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // A default request with no targeting extras.
        AdRequest adRequest = new AdRequest.Builder().build();
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // BannerAdListener receives this banner's load events.
        bannerAdView.setAdListener(new BannerAdListener(this));
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Loading is asynchronous; the view is added to the container right after the request is
        // made.
        bannerAdView.loadAd(adRequest);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(-2, -2);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        bannerParams.gravity = 17;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        bannerContainer.addView(bannerAdView, bannerParams);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    /**
     * This blocks the calling thread for 50 ms after pausing. An interruption of the sleep is
     * ignored.
     */
    private void pauseAndWait(int sleepTime, char code) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        VideoPlayer player = this.player;
        if (player != null) {
            player.pause();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            try {
                Thread.sleep(50L);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            } catch (Exception e) {}
        }
    }

    /**
     * Pauses playback, selects a clip, and opens the transition picker for it.
     */
    void selectClipAt(boolean isSeeking, char direction, String scrollText, int index) {
        try {
            if (player.isPlaying()) {
                player.pause();
            }
            // A negative index selects the clip under the playhead.
            selectedClip = slideList.getClipByIndex(index < 0 ? player.getIndexAt('l', 1058.0) : index);
            if (selectedClip != null) {
                // The picker opens only when a clip was found.
                showEffectPanel(true, 1208.0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds slideList from a draft or from the selected media, sizes it to the preview, and fills
     * the thumbnail adapter. It finishes the activity when there is no media or the timeline has
     * no duration.
     */
    private void buildSlideList(boolean startsWithNonZero, String slideshowType, SaveParam config) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        if (specialEffects == null) {
            // Created on the first build and reused after that, because the player holds a
            // reference to this same list.
            specialEffects = new ArrayList<>();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        specialEffects.clear();
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // The same specialEffects list object is cleared and handed to the player here, then
        // filled by buildResourceList. Once created, it is reused rather than replaced.
        player.setSpecialEffects(1632, 1663.0F, specialEffects);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Working list from which the ClipList is built at the end.
        List<TimelineClip> clips = new ArrayList<>();
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // A draft restores its saved clip list as is. Only a new project builds clips from
        // StorageDirs.mediaItems.
        if (config != null) {
            // The draft's clips are added as they were saved, with no defaults applied.
            clips.addAll(config.mInputResAar);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } else {
            List<MediaItem> mediaItems = StorageDirs.mediaItems;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // With no selected media there is nothing to edit: a toast is shown and the activity
            // finishes before any TimelinePlayer is created.
            if (mediaItems == null || mediaItems.size() <= 0) {
                // On this path the toast shows and return skips building the ClipList, so
                // slideList stays null.
                ToastCompat.showToastRes(740.0, true, this, R.string.vm_str_fl_fail_nonpic, 1);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                finish();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                return;
            }
            if (singleImageMode) {
                // Item 0 of the effect catalog is the starting effect in single-image mode.
                effectItem = EffectCatalog.getInstance(this).getItem(1051.0F, 0);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // buildResourceList receives the still-empty clips list and fills it with the
                // first selected image, padded to the effect's clip count.
                buildResourceList(true, 1298.0, clips);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            } else {
                TransitionRepository instance = TransitionRepository.getInstance(getApplicationContext());
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                new Random(System.currentTimeMillis());
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // A single transition instance (item 1) is shared by every clip. Its duration and
                // flip are set again on each pass, to the same values.
                MediaResource item = instance.getItem(1051.0F, 1);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                for (int i = 0; i < mediaItems.size(); i++) {
                    MediaItem mediaItem = mediaItems.get(i);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Null entries in the selection are skipped and leave no gap.
                    if (mediaItem != null) {
                        item.setStartTime(true, true, 668.0, 500);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        item.setFlipped(1116, true, true);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        // Videos and images get different defaults; anything that is not a
                        // VideoItem is cast to ImageItem.
                        if (mediaItem instanceof VideoItem) {
                            TimelineClip clipListItem = new TimelineClip();
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.name = mediaItem.getData();
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.kind = 0;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            VideoItem videoItem = (VideoItem) mediaItem;
                            clipListItem.startPos = videoItem.getTrimStart(936, 955.0F);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.endPos = videoItem.getEndOffset(true);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.videoWidth = videoItem.getVideoWidth();
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.videoHeight = videoItem.getHeight();
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.rotateAngle = videoItem.getOrientation();
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.duration = (int) videoItem.getDuration(true);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.sortIndex = videoItem.getIndex(true);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.setTransRes(item);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.setNeedBeSquare(true);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            // Video clips get the same fixed look here as on the request-515 path.
                            clipListItem.mFitState = 3;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.isBlurBg = true;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.bgColor = -16777216;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.blurSize = 16;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            // The VideoItem itself is kept as animRes.
                            clipListItem.animRes = videoItem;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clips.add(clipListItem);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                        } else {
                            TimelineClip clipListItem = new TimelineClip();
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.kind = 1;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            // setMediaItem receives the item cast to ImageItem.
                            clipListItem.setMediaItem((ImageItem) mediaItem);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            // Images in the normal mode show for 1000 with scale 1.0 at the origin
                            // at both ends, so they do not pan or zoom.
                            clipListItem.showTimes = 1000;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.setStartScale(1.0F);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.setStartLeftTopPoint(new PointF(0.0F, 0.0F));
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.setEndScale(1.0F);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.setEndLeftTopPoint(new PointF(0.0F, 0.0F));
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            clipListItem.setTransRes(item);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            // The clip is added before the single-image check below runs.
                            clips.add(clipListItem);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            if (singleImageMode) {
                                clipListItem.setShowTimes(15000);
                                stepCount++;
                                stepSum++;
                                stepCount++;
                                stepLetter++;
                                stepCount++;
                                stepSum++;
                                stepCount++;
                            }
                        }
                    }
                }
            }
        }
        // The ClipList is built from the finished working list.
        slideList = new ClipList(clips);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        slideList.seekTo(ScreenUtils.dpToPx(true, this, 52.0F));
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // The clip list gets the same preview aspect as the player.
        slideList.updateRange('c', 1008, AppConfig.previewWidth, AppConfig.previewHeight);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // A timeline whose computed duration is not positive is reported with the same "no
        // picture" toast, and the activity finishes.
        if (slideList.computeDuration(true) <= 0) {
            // finish() does not return, so the thumbnail adapter below is still filled.
            ToastCompat.showToastRes(740.0, true, this, R.string.vm_str_fl_fail_nonpic, 1);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            finish();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        // thumbAdapter exists only in multi-clip mode, because initViews creates it only in that
        // branch.
        ThumbnailAdapter2 adapter = thumbAdapter;
        if (adapter != null) {
            adapter.setItems(764.0, 781.0F, clips);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
    }

    /**
     * Panels slide up from 150 dp below their final place over 400 ms. Outside the compact layout
     * the toolbar is hidden first.
     */
    void slideInView(float animDuration, View view) {
        if (!compactLayout) {
            hideToolbar('r', 746.0, false, true);
        }
        if (view == null) {
            return;
        }
        int startY = ScreenUtils.dpToPx(true, this, 150.0F);
        // TranslateAnimation moves only the drawing, from startY pixels below up to the view's
        // laid-out place; the layout itself stays at the final position the whole time.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, startY, 0.0F);
        animation.setDuration(400L);
        view.startAnimation(animation);
    }

    /**
     * This returns the external storage path plus basePath, creating the folder if needed. When
     * external storage is not "mounted", it returns an empty string, which saveVideo treats as no
     * sdcard.
     */
    private String getOutputDir(String str, char c) {
        String sdcardDir;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            // The folder is the external storage root plus StorageDirs.basePath, which onCreate
            // sets to the app name.
            sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + StorageDirs.basePath;
            File outDir = new File(sdcardDir);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
        } else {
            sdcardDir = "";
        }
        return sdcardDir;
    }

    /**
     * Starts a save. It logs analytics, checks the timeline, builds or reuses saveParam, and posts
     * the message that leads to exportVideo.
     */
    private void saveVideo(int menuMode, float startScale, int mode) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Logged on every save attempt, before any check.
        AnalyticsLogger.logFirebaseEvent(469.0F, 584.0, true, 517.0F, 'v', getApplicationContext(), "MainShare");
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        ExportSettings settings = exportSettings;
        if (settings != null) {
            String themeName = settings.title;
            if (themeName != null) {
                // The theme title is logged only when exportSettings and its title are both set.
                AnalyticsLogger.logEvent('l', 721.0F, 806.0, this, "vtheme_use", themeName);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        }
        ClipList slideList = this.slideList;
        // A missing or empty clip list ends in the "No Input Video or Image!" toast at the end.
        if (slideList != null && slideList.getClipCount() > 0) {
            VideoPlayer player = this.player;
            if (player != null) {
                // Playback stops before saveParam is built.
                player.pause();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            VideoPlayer player1 = this.player;
            // Saving needs at least 1000 of timeline duration. Shorter projects show the
            // empty-project error instead.
            if (player1 != null && player1.getDuration(true) >= 1000) {
                // saveParam is rebuilt from the player whenever the project has changed since the
                // last save (isSaved false) or none exists yet. Otherwise the previous parameters
                // are reused as they are.
                if (!isSaved || this.saveParam == null) {
                    // The player builds a fresh SaveParam from its current clips and settings.
                    this.saveParam = this.player.buildSaveParam(true, 996);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    boolean exportSquare;
                    // Only single-image mode with a ROTATION effect exports square. Each clip is
                    // then converted to an ImageInfoRes with fit state 2 below.
                    if (singleImageMode && effectItem.category == EffectItem.EffectCategory.ROTATION) {
                        int targetSize = 1280;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        // Total device memory in megabytes, from MediaSelectActivity.
                        long totalMemory = MediaSelectActivity.getTotalMemoryMb(true, getApplicationContext());
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        // Square export size depends on device memory: under 2560 MB gives 720 x
                        // 720, otherwise 1280 x 1280.
                        if (totalMemory < 2560.0) {
                            targetSize = 720;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                        }
                        SaveParam saveParam = this.saveParam;
                        // Width and height get the same value, so the output is square.
                        saveParam.outputWidth = targetSize;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        saveParam.outputHeight = targetSize;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        exportSquare = true;
                    } else {
                        exportSquare = false;
                    }
                    SaveParam saveParam = this.saveParam;
                    saveParam.isSingleAudio = true;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // audioName stays null until a track is picked, so the title may be null here.
                    saveParam.audioTitle = audioName;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    int outputWidth = saveParam.outputWidth;
                    int outputHeight = saveParam.outputHeight;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    saveParam.procMode = 4;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Without a selected theme, the theme name is cleared and the save type reset
                    // to 0, so nothing is kept from an earlier save.
                    ThemeInfo theme = selectedTheme;
                    if (theme != null) {
                        // The theme's name and save type are copied together.
                        saveParam.themeName = theme.name;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        saveParam.themeSaveType = theme.saveType;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    } else {
                        saveParam.themeName = null;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        saveParam.themeSaveType = 0;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    }
                    // An empty string from getOutputDir means external storage is not mounted.
                    String outputDir = getOutputDir("m_lder01", 'r');
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    if (outputDir == null || outputDir.length() <= 0) {
                        ToastCompat.showToast(740.0, true, this, "no sdcard", 1);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        return;
                    }
                    if (!new File(outputDir).exists()) {
                        File directory = new File(outputDir);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        directory.mkdirs();
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    }
                    // Output names are basePath, an underscore, the current time in milliseconds
                    // and ".mp4", so successive saves do not overwrite each other.
                    String path = new File(outputDir, StorageDirs.basePath + "_" + System.currentTimeMillis() + ".mp4")
                            .getPath();
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    SaveParam saveParam1 = this.saveParam;
                    // The export reads its input from the clip list set below, so no single input
                    // file is named.
                    saveParam1.inputFileName = null;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // The full path of the new mp4 inside the output folder.
                    saveParam1.outputFileName = path;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // The list is left raw because it may hold converted ImageInfoRes objects or
                    // the original ClipItem objects, depending on exportSquare.
                    ArrayList clips = new ArrayList<>();
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // The clip list is refreshed before it is copied, so the export sees current
                    // clip data. Each clip also takes the player's current speed.
                    this.slideList.runPendingActions(643.0F, true, 672);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Null entries in the clip list are skipped.
                    for (TimelineClip clipListItem : this.slideList.getClipList(764.0, 769.0F)) {
                        if (clipListItem != null) {
                            VideoPlayer player2 = this.player;
                            if (player2 != null) {
                                // Each clip takes the player's current speed.
                                clipListItem.playSpeed = player2.getSpeed(true, 762, 763.0F);
                            }
                            if (exportSquare) {
                                // mFitState 2 is set on the object returned by copy, and that
                                // object, not the timeline clip, goes into the export list.
                                ImageInfoRes convertedItem = clipListItem.copy();
                                convertedItem.mFitState = 2;
                                stepCount++;
                                stepSum++;
                                stepCount++;
                                stepLetter++;
                                stepCount++;
                                stepSum++;
                                stepCount++;
                                clips.add(convertedItem);
                                stepCount++;
                                stepSum++;
                                stepCount++;
                                stepLetter++;
                                stepCount++;
                                stepSum++;
                                stepCount++;
                                continue;
                            }
                            clips.add(clipListItem);
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                        }
                    }
                    SaveParam saveParam2 = this.saveParam;
                    // The raw list replaces whatever input list saveParam held before.
                    saveParam2.mInputResAar = clips;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    saveParam2.imags = null;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // StorageDirs.tempDir is the working folder handed to the export.
                    saveParam2.tmpDirPath = StorageDirs.tempDir;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // The export frame rate is fixed at 25 fps.
                    saveParam2.videoFPS = 25;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    saveParam2.videoBPS = 0;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    saveParam2.videoIFI = 1;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                }
                // Message 546 is sent for a fresh export with the progress dialog shown. Message
                // 547 goes straight to exportVideo. Both are handled by ActivityHandler 50 ms
                // later, on a later pass of the message loop.
                if (this.player.countClips(true, 1082.0) > 0 && !isSaved) {
                    // The progress dialog opens before message 546 is sent; exportVideo later
                    // calls dismissDialogFragment.
                    showProcessDialog(1123.0F, 1206);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    uiHandler.sendEmptyMessageDelayed(546, 50L);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                } else {
                    uiHandler.sendEmptyMessageDelayed(547, 50L);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                }
            } else {
                // The message is formatted with 1, matching the one-second minimum checked above.
                String error = String.format(getResources().getString(R.string.str_empty_project_err), Integer.valueOf(1));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                ToastCompat.showToast(740.0, true, this, error, 1);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
            return;
        }
        // Reached only when there is no clip list or it holds no clips.
        ToastCompat.showToast(740.0, true, this, "No Input Video or Image!", 1);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    /**
     * Synchronized so that overlapping calls cannot interleave the clamping of currentIndex and
     * seekOffset.
     */
    synchronized void updateProgressUi(char key, String tag, boolean seekPlayer) {
        if (slideList != null && player != null) {
            // currentIndex is clamped into 0..size-1 before the lookup, so an index left over from
            // a longer clip list still picks a real clip.
            if (currentIndex < 0) {
                currentIndex = 0;
            } else if (currentIndex >= slideList.getClipCount()) {
                currentIndex = slideList.getClipCount() - 1;
            }
            // A null lookup falls back to clip 0.
            TimelineClip clip = slideList.getClipByIndex(currentIndex);
            TimelineClip currentClipItem = clip == null ? slideList.getClipByIndex(0) : clip;
            if (currentClipItem == null) {
                return;
            }
            // seekOffset is kept inside the current clip. A negative value becomes 2, and a value
            // past the clip's end becomes clipDuration - 10: with clipDuration 3000, an offset of
            // 3500 becomes 2990.
            if (seekOffset < 0) {
                seekOffset = 2;
            } else if (seekOffset > currentClipItem.totalTime) {
                seekOffset = currentClipItem.totalTime - 10;
            }
            // Duration and position are read fresh from the player.
            int totalDuration = player.getDuration(true);
            int position = player.getPositionOf(true, 870);
            // The player position is clamped to 0..totalDuration. The player itself is re-seeked
            // only when seekPlayer is set. Otherwise only the bars and labels use the clamped
            // value.
            if (position < 0) {
                if (seekPlayer) {
                    player.seekTo(0);
                }
                position = 0;
            } else if (position > totalDuration) {
                if (seekPlayer) {
                    player.seekTo(totalDuration);
                }
                position = totalDuration;
            } else if (seekPlayer) {
                // This seeks back to the same offset inside the same clip: the clip's start time
                // plus seekOffset. seekOffset is captured by computeSeekOffset before the timeline
                // changes.
                player.seekTo(slideList.sumDurationBefore(518.0, true, 'c', 661.0F, 'b', currentClipItem) + seekOffset);
            }
            // Both bars and both labels are redrawn from the clamped values.
            seekBar.setMax(totalDuration);
            seekBar.setProgress(position);
            progressBar.setMax(totalDuration);
            progressBar.setProgress(position);
            // Minutes are not wrapped into hours: 3599000 shows as "59:59" and 3600000 as "60:00".
            currentTimeText.setText(String.format("%02d:%02d", Integer.valueOf(position / 1000 / 60),
                    Integer.valueOf(position / 1000 % 60)));
            totalTimeText.setText(String.format("%02d:%02d", Integer.valueOf(totalDuration / 1000 / 60),
                    Integer.valueOf(totalDuration / 1000 % 60)));
        }
    }

    /**
     * The dialog is dismissed while allowing state loss, so this also works after
     * onSaveInstanceState. Any exception is ignored.
     */
    public void dismissDialog(int dialogId, float delayMs) {
        stepLetter++;
        try {
            // findDialog finds the progress dialog; nothing happens when none is showing.
            ProgressDialogFragment dialog = findDialog(true);
            stepLetter++;
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                stepLetter++;
                androidx.fragment.app.FragmentTransaction transaction = dialog.getFragmentManager().beginTransaction();
                stepLetter++;
                if (transaction != null) {
                    // The fragment is also removed in its own transaction, committed while
                    // allowing state loss.
                    transaction.remove(dialog);
                    stepLetter++;
                    transaction.commitAllowingStateLoss();
                    stepLetter++;
                }
                // The stored dialog reference is cleared after the removal.
                clearDialogRef(1597.0F, 1574.0);
                stepLetter++;
            }
        } catch (Exception e) {}
    }

    /**
     * Builds the horizontal timeline, its adapter and scroll sync, and the effect strip above it.
     * onCreate calls it after buildSlideList because it reads slideList.
     */
    private void setupTimeline(float delayDuration, String behaviorType) {
        try {
            if (bottomList == null) {
                // Found only on the first call; later calls reuse the view.
                bottomList = (RecyclerView) findViewById(R.id.bottom_recyclerview_list);
            }
            // Half the screen width of padding at both ends lets the first and last items scroll
            // to the middle of the screen.
            edgeOffset = ScreenUtils.getScreenWidth('i', "m_screen0", this) / 2;
            // Orientation 0 is horizontal, and false keeps the normal item order.
            bottomList.setLayoutManager(new LinearLayoutManager(this, 0, false));
            // The gap between items comes from R.dimen.item_space.
            bottomList.addItemDecoration(new SpacingItemDecoration(edgeOffset, (int) getResources().getDimension(R.dimen.item_space)));
            RecyclerView list = bottomList;
            // The flag passed is the same mode test that hides the effect strip below.
            ItemAdapter adapter = new ItemAdapter(slideList.getClipList(764.0, 769.0F), singleImageMode | singleVideo);
            // The activity receives timeline item taps through onItemClick.
            adapter.setListener(this);
            list.setAdapter(adapter);
            // ScrollSyncListener reacts when the timeline is scrolled.
            bottomList.addOnScrollListener(new ScrollSyncListener(this));
            effectPanel = (TouchInterceptLayout) findViewById(R.id.bottom_layout);
            effectPanel.setListener(600, 'u', 576, "m_iTr1", 584.0, this);
            ArrayList<Long> clipBoundaries = new ArrayList<>();
            // computeTotalDuration also fills clipBoundaries, which is then passed to the effect
            // panel.
            effectPanel.postDelayedUpdate('d', 876, slideList.computeTotalDuration(true, clipBoundaries));
            effectPanel.scheduleUpdate(834, 'u', clipBoundaries);
            // The effect strip is linked to the same RecyclerView it sits above.
            effectPanel.setRecyclerView(true, bottomList);
            // The effect strip is hidden in single-image and single-video modes.
            if (singleVideo || singleImageMode) {
                effectPanel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the clips for the single-image effect in effectItem. It trims or pads the list to
     * the effect's clip count, picks one particle effect, and sets each clip's show time,
     * transition and pan-and-zoom framing. It ends by telling the player to apply the effects.
     */
    void buildResourceList(boolean pagesArray, double startTime, List<TimelineClip> clipList) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // The project is marked unsaved, because clip settings change.
        isSaved = false;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        List<MediaItem> mediaItems = StorageDirs.mediaItems;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // When the caller passes an empty list, the first selected media item becomes the single
        // starting clip. This guarantees clipList.get(0) below has an element. The cast assumes
        // that item is an ImageItem.
        if (clipList.size() == 0) {
            TimelineClip clipItem = new TimelineClip();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            clipItem.kind = 1;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // setMediaItem receives the first selected item cast to ImageItem.
            clipItem.setMediaItem((ImageItem) mediaItems.get(0));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // The starting clip shows for 15000 at scale 1.0 from the origin, with no transition.
            clipItem.showTimes = 15000;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            clipItem.setStartScale(1.0F);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            clipItem.setEndScale(1.0F);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            clipItem.setStartLeftTopPoint(new PointF(0.0F, 0.0F));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            clipItem.setEndLeftTopPoint(new PointF(0.0F, 0.0F));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            clipItem.setTransRes(null);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            clipList.add(clipItem);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        TransitionRepository transitionRepository = TransitionRepository.getInstance(getApplicationContext());
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        new Random(System.currentTimeMillis());
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        // Reading the category needs effectItem to be set; buildSlideList sets it just before the
        // call.
        EffectItem.EffectCategory category = effectItem.category;
        int sizeMax;
        // TRANSLATION and GRADIENT build a five-clip sequence; every other category uses one clip.
        // The list is trimmed or padded below to exactly sizeMax.
        if (category != EffectItem.EffectCategory.TRANSLATION && category != EffectItem.EffectCategory.GRADIENT) {
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            sizeMax = 1;
        } else {
            sizeMax = 5;
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        // Extra clips are removed from the end. A short list is padded with copies of the first
        // clip's image, each shown for 15000 with no transition and carrying the first clip's
        // filter.
        if (clipList.size() > sizeMax) {
            clipList.size();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            while (clipList.size() > sizeMax) {
                // remove(sizeMax) drops the element just past the limit each time: with 7 clips
                // and sizeMax 5, index 5 is removed twice, leaving clips 0 to 4.
                clipList.remove(sizeMax);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        } else if (clipList.size() < sizeMax) {
            // The first clip supplies the image and the filter for every padded clip.
            ImageInfoRes first = clipList.get(0);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            ImageItem mediaItem = first.getMediaItem();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // Padding starts at the current size: one clip with sizeMax 5 adds clips 1 to 4.
            for (int size = clipList.size(); size < sizeMax; size++) {
                TimelineClip clipItem = new TimelineClip();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                clipItem.kind = 1;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // Each padded clip gets its own copy of the first clip's media item instead of the
                // shared instance.
                clipItem.setMediaItem(mediaItem.copy());
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                clipItem.showTimes = 15000;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                clipItem.setStartScale(1.0F);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                clipItem.setEndScale(1.0F);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                clipItem.setStartLeftTopPoint(new PointF(0.0F, 0.0F));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                clipItem.setEndLeftTopPoint(new PointF(0.0F, 0.0F));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                clipItem.setTransRes(null);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                clipItem.setFilterRes(first.getFilterRes());
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                clipList.add(clipItem);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        }
        // Cleared again so the list holds only the particle chosen below.
        specialEffects.clear();
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        EffectItem.EffectCategory category2 = effectItem.category;
        // ROTATION reconfigures only the first clip, a static 15000 display with no transition.
        // With sizeMax of 1 that is the whole list.
        if (category2 == EffectItem.EffectCategory.ROTATION) {
            ParticleCatalog particleCatalog = new ParticleCatalog();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // ROTATION uses the CircleRotation particle.
            specialEffects.add(particleCatalog.findParticleByName(true, 572.0, "CircleRotation"));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            ImageInfoRes res = clipList.get(0);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            res.setShowTimes(15000);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            res.setTransRes(null);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            res.setStartScale(1.0F);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            res.setEndScale(1.0F);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            res.setStartLeftTopPoint(new PointF(0.0F, 0.0F));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            res.setEndLeftTopPoint(new PointF(0.0F, 0.0F));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        } else if (category2 == EffectItem.EffectCategory.GRADIENT) {
            ParticleCatalog particleCatalog = new ParticleCatalog();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // GRADIENT uses the Petal2 particle.
            specialEffects.add(particleCatalog.findParticleByName(true, 572.0, "Petal2"));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // Transition item 1 gets the same calls as in buildSlideList, then each clip gets its
            // own copy.
            MediaResource transition = transitionRepository.getItem(1051.0F, 1);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            transition.setStartTime(true, true, 668.0, 500);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            transition.setFlipped(1116, true, true);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            for (int i = 0; i < clipList.size(); i++) {
                ImageInfoRes res = clipList.get(i);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // Each gradient clip shows for 2000.
                res.showTimes = 2000;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // The transition is cleared first. At the end each clip except the last gets its
                // own copy.
                res.setTransRes(null);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // Each clip gets its own copy of the transition, so the per-clip start and end
                // points set below do not change the transition of any other clip.
                MediaResource clipTransition = transition.copy();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // Every gradient clip starts at scale 1.2. At that scale the top-left can range
                // from 0 to -0.2 on each axis while the frame stays covered, and -0.1 is the
                // centred position.
                res.setStartScale(1.2F);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                res.setEndScale(1.2F);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // Each of the first four clips pans along one axis while the other axis stays
                // centred at -0.1. Clip 0 moves x from -0.2 to 0, clip 1 moves y from -0.2 to 0,
                // clip 2 moves x from 0 to -0.2, and clip 3 moves y from 0 to -0.2.
                if (i == 0) {
                    res.setStartLeftTopPoint(new PointF(-0.20000005F, -0.100000024F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    res.setEndLeftTopPoint(new PointF(0.0F, -0.100000024F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Each transition copy's anchor and offset point equal the next clip's
                    // starting top-left. Clip 0's point is (-0.1, -0.2), which is where clip 1
                    // starts.
                    clipTransition.setVolume(true, "m_setStar0", 1.2F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setScale(1351.0F, 1.2F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setAnchor("m_ftTopPoint1", 'w', new PointF(-0.100000024F, -0.20000005F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setOffset('e', 't', 667.0F, "m_ndLe1", true,
                            new PointF(-0.100000024F, -0.20000005F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                } else if (i == 1) {
                    res.setStartLeftTopPoint(new PointF(-0.100000024F, -0.20000005F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    res.setEndLeftTopPoint(new PointF(-0.100000024F, 0.0F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setVolume(true, "m_setStar0", 1.2F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setScale(1351.0F, 1.2F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Clip 1's transition points at (0, -0.1), clip 2's start.
                    clipTransition.setAnchor("m_ftTopPoint1", 'w', new PointF(0.0F, -0.100000024F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setOffset('e', 't', 667.0F, "m_ndLe1", true, new PointF(0.0F, -0.100000024F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                } else if (i == 2) {
                    res.setStartLeftTopPoint(new PointF(0.0F, -0.100000024F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    res.setEndLeftTopPoint(new PointF(-0.20000005F, -0.100000024F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setVolume(true, "m_setStar0", 1.2F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setScale(1351.0F, 1.2F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Clip 2's transition points at (-0.1, 0), clip 3's start.
                    clipTransition.setAnchor("m_ftTopPoint1", 'w', new PointF(-0.100000024F, 0.0F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setOffset('e', 't', 667.0F, "m_ndLe1", true, new PointF(-0.100000024F, 0.0F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                } else if (i == 3) {
                    res.setStartLeftTopPoint(new PointF(-0.100000024F, 0.0F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    res.setEndLeftTopPoint(new PointF(-0.100000024F, -0.20000005F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setVolume(true, "m_setStar0", 1.2F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setScale(1351.0F, 1.2F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Clip 3's transition points at (-0.1, -0.1), the centred start of clip 4.
                    clipTransition.setAnchor("m_ftTopPoint1", 'w', new PointF(-0.100000024F, -0.100000024F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    clipTransition.setOffset('e', 't', 667.0F, "m_ndLe1", true,
                            new PointF(-0.100000024F, -0.100000024F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                } else if (i == 4) {
                    // The fifth clip zooms out from the centred 1.2 framing, (-0.1, -0.1), to the
                    // plain 1.0 framing at the origin. It takes no transition, because only clips
                    // before it get one.
                    res.setEndScale(1.0F);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    res.setStartLeftTopPoint(new PointF(-0.100000024F, -0.100000024F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    res.setEndLeftTopPoint(new PointF(0.0F, 0.0F));
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                }
                // Only clips 0 to 3 get a transition, because sizeMax pads or trims this list to
                // exactly five clips and clip 4 is the last one.
                if (i != 4) {
                    res.setTransRes(clipTransition);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                }
            }
        } else if (category2 != EffectItem.EffectCategory.PETAL
                && category2 != EffectItem.EffectCategory.PETAL3
                && category2 != EffectItem.EffectCategory.MOVE_RIGHT) {
            // TRANSLATION is the only category acted on here. A category not named anywhere in
            // this chain of tests adds no particle and keeps the clips' earlier settings.
            if (category2 == EffectItem.EffectCategory.TRANSLATION) {
                ParticleCatalog particleCatalog = new ParticleCatalog();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // TRANSLATION uses the SnowFlake particle.
                specialEffects.add(particleCatalog.findParticleByName(true, 572.0, "SnowFlake"));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // The five pan/zoom steps form a closed loop: each case starts at the scale and
                // top-left where the previous case ends. Case 4 ends at scale 1.0 and (0, 0),
                // which is where case 0 starts. Consecutive clips therefore join without a jump in
                // framing, and the pattern repeats every five clips.
                for (int i = 0; i < clipList.size(); i++) {
                    ImageInfoRes res = clipList.get(i);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Each clip shows for 3000.
                    res.showTimes = 3000;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    res.setTransRes(null);
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    int mod3 = i % 3;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // The step index repeats every five clips: clip 7 gives 7 % 5 = 2 and takes
                    // the third step.
                    int mod5 = i % 5;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    stepLetter++;
                    stepCount++;
                    stepSum++;
                    stepCount++;
                    // Step 0 zooms from 1.0 at the origin to 1.2, ending with x at -0.2 and y
                    // centred at -0.1.
                    if (mod5 == 0) {
                        res.setStartScale(1.0F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setEndScale(1.2F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setStartLeftTopPoint(new PointF(0.0F, 0.0F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setEndLeftTopPoint(new PointF(-0.20000005F, -0.100000024F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    } else if (mod5 == 1) {
                        // Step 1 pans x from -0.2 to 0 at scale 1.2, with y centred.
                        res.setStartScale(1.2F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setEndScale(1.2F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setStartLeftTopPoint(new PointF(-0.20000005F, -0.100000024F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setEndLeftTopPoint(new PointF(0.0F, -0.100000024F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    } else if (mod5 == 2) {
                        // Step 2 moves x from 0 to the centre, -0.1, while y stays at -0.1.
                        res.setStartScale(1.2F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setEndScale(1.2F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setStartLeftTopPoint(new PointF(0.0F, -0.100000024F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setEndLeftTopPoint(new PointF(-0.100000024F, -0.100000024F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    } else if (mod5 == 3) {
                        // Step 3 pans y from the centre to 0 at scale 1.2, with x centred.
                        res.setStartScale(1.2F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setEndScale(1.2F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setStartLeftTopPoint(new PointF(-0.100000024F, -0.100000024F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setEndLeftTopPoint(new PointF(-0.100000024F, 0.0F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    } else if (mod5 == 4) {
                        // Step 4 zooms back out to 1.0 at the origin, which is where step 0
                        // begins.
                        res.setStartScale(1.2F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setEndScale(1.0F);
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setStartLeftTopPoint(new PointF(-0.100000024F, 0.0F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        res.setEndLeftTopPoint(new PointF(0.0F, 0.0F));
                        stepCount++;
                        stepSum++;
                        stepCount++;
                        stepLetter++;
                        stepCount++;
                        stepSum++;
                        stepCount++;
                    }
                }
            }
        } else {
            // This branch handles PETAL, PETAL3 and MOVE_RIGHT, the three categories excluded by
            // the test above.
            EffectItem.EffectCategory category3 = effectItem.category;
            if (category3 == EffectItem.EffectCategory.PETAL) {
                ParticleCatalog particleCatalog = new ParticleCatalog();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // PETAL uses the Petal particle.
                specialEffects.add(particleCatalog.findParticleByName(true, 572.0, "Petal"));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            } else if (category3 == EffectItem.EffectCategory.PETAL3) {
                ParticleCatalog particleCatalog = new ParticleCatalog();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // PETAL3 uses the Petal3 particle.
                specialEffects.add(particleCatalog.findParticleByName(true, 572.0, "Petal3"));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            } else {
                ParticleCatalog particleCatalog = new ParticleCatalog();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // Only MOVE_RIGHT reaches this else, and it uses the ColorPoint particle.
                specialEffects.add(particleCatalog.findParticleByName(true, 572.0, "ColorPoint"));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
            for (int i = 0; i < clipList.size(); i++) {
                ImageInfoRes res = clipList.get(i);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // In these three categories each clip shows for 15000 with no transition.
                res.showTimes = 15000;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                res.setTransRes(null);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // startX keeps -0.25 only on the PETAL3 path; the other branches overwrite it
                // before it is used.
                float startX = -0.25F;
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                // The framing depends only on the category, so every clip in the list gets the
                // same values.
                EffectItem.EffectCategory category4 = effectItem.category;
                float startScale;
                float endScale;
                float startY;
                float endX;
                float endY;
                // PETAL (and any other category) falls through to the zoom-in defaults at the end
                params: {
                    if (category4 != EffectItem.EffectCategory.PETAL) {
                        // PETAL3 is the reverse of the default: it starts centred at scale 1.5,
                        // using startX = -0.25 from above, and ends at scale 1.0 with the top-left
                        // at the origin.
                        if (category4 == EffectItem.EffectCategory.PETAL3) {
                            startScale = 1.5F;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            // PETAL3 ends at scale 1.0 with the top-left at the origin.
                            endScale = 1.0F;
                            startY = -0.25F;
                            endX = -0.0F;
                            endY = -0.0F;
                            break params;
                        }
                        // MOVE_RIGHT holds scale 1.2 and pans x from -0.2 to 0, with y centred at
                        // -0.1, over a 15000 display time.
                        if (category4 == EffectItem.EffectCategory.MOVE_RIGHT) {
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            // Sets the same 15000 show time already set above.
                            res.showTimes = 15000;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            startScale = 1.2F;
                            endScale = 1.2F;
                            startX = -0.2F;
                            startY = -0.1F;
                            endX = 0.0F;
                            endY = -0.1F;
                            break params;
                        }
                    }
                    // Default framing, used by PETAL and any other category reaching this branch:
                    // a centred zoom-in from 1.0 at the origin to 1.5 at -0.25. The offset is (1.5
                    // - 1) / 2 = 0.25, so the zoom grows around the middle.
                    startScale = 1.0F;
                    endScale = 1.5F;
                    startX = -0.0F;
                    startY = -0.0F;
                    endX = -0.25F;
                    endY = -0.25F;
                }
                // The four values chosen in the labelled block are applied to the clip.
                res.setStartScale(startScale);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                res.setEndScale(endScale);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                res.setStartLeftTopPoint(new PointF(startX, startY));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                res.setEndLeftTopPoint(new PointF(endX, endY));
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
        }
        // The player applies the effects once the clip list and the particle list are final.
        player.applyEffects(true, 'm', true);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    /**
     * The panel is created once. A project of exactly one video only sets singleVideoSelected; any
     * other project updates the panel layout.
     */
    private void showMusicPanel(char p2, int p1) {
        if (musicPanel == null) {
            musicPanel = new MusicSelectorView(this);
            // Music panel events go to TransitionListener, and view events go to ViewListener.
            musicPanel.bindListener(true, 877.0F, 846, new TransitionListener(this));
            musicPanel.setListener(true, new ViewListener(this));
            List<MediaItem> mediaItems = StorageDirs.mediaItems;
            if (mediaItems != null && mediaItems.size() == 1 && mediaItems.get(0) != null
                    && mediaItems.get(0) instanceof VideoItem) {
                singleVideoSelected = true;
            } else {
                // A selection that is not a single video updates the panel layout once, at
                // creation.
                musicPanel.updateLayout(805.0F, 876, 1);
            }
        }
        // Attached once; later openings only slide it in.
        if (containerLayout.indexOfChild(musicPanel) < 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) musicPanel.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            }
            layoutParams.height = ScreenUtils.dpToPx(true, this, 144.0F);
            layoutParams.addRule(12);
            containerLayout.addView(musicPanel, layoutParams);
        }
        slideInView(1741.0F, musicPanel);
    }

    void showThemePanel(boolean buildFilterList, String themeType) {
        if (themePanel == null) {
            themePanel = new ThumbnailPanel(this);
            // The theme panel is built from the current effectItem the first time it opens and
            // reused after that.
            themePanel.updateItems(805.0F, 876, effectItem);
            // Frame events go through ThrottledFrameListener, and thumbnail picks go through
            // ThumbnailSelectionHandler.
            themePanel.selectFilter(true, 877.0F, 846, new ThrottledFrameListener(this));
            themePanel.setCallback("m_iew012", "m_hemeV1", true, new ThumbnailSelectionHandler(this));
        }
        if (this.containerLayout.indexOfChild(themePanel) < 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) themePanel.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            }
            layoutParams.height = ScreenUtils.dpToPx(true, this, 144.0F);
            layoutParams.addRule(12);
            this.containerLayout.addView(themePanel, layoutParams);
        }
        slideInView(1741.0F, themePanel);
    }

    /**
     * The clip grid: a clip's delete button removes it (onSelect), a long press drags it to a new
     * place, a tap seeks to it and the add cell after the clips opens the picker (onRemove); its
     * back button closes it (onDismiss).
     */
    void showClipGrid() {
        if (imageGridView == null) {
            imageGridView = new SingleListLayout(this);
            // The grid shows the same slideList object the player uses and reports back to this
            // activity.
            imageGridView.setClipList(slideList, this);
        }
        if (containerLayout.indexOfChild(imageGridView) < 0) {
            // The grid fills the container: -1 is MATCH_PARENT for both width and height.
            containerLayout.addView(imageGridView, new RelativeLayout.LayoutParams(-1, -1));
        }
        // The total and the adapter are refreshed on every opening, so the grid shows clips added
        // since it was last open.
        imageGridView.updateTotal(true, "m_updateTo0");
        imageGridView.refreshAdapter(true, 966);
        slideInView(1741.0F, imageGridView);
    }

    /** After clips were deleted, moved or added: the timeline, its transition marks and the thumbnails show the new list. */
    void refreshTimeline() {
        if (slideList == null) {
            return;
        }
        List<TimelineClip> clips = slideList.getClipList(764.0, 769.0F);
        if (bottomList != null) {
            // A new adapter replaces the old one, so the timeline is rebuilt from the current clip
            // list in its current order.
            bottomList.setAdapter(new ItemAdapter(clips, singleImageMode | singleVideo).setListener(this));
        }
        if (effectPanel != null && effectPanel.getChildCount() > 1) {
            // removeViews(1, count - 1) keeps child 0 and drops every marker after it: with 6
            // children, children 1 to 5 are removed.
            effectPanel.removeViews(1, effectPanel.getChildCount() - 1);
        }
        if (effectPanel != null) {
            // A fresh boundary list is filled by computeTotalDuration and then passed to the
            // strip.
            ArrayList<Long> clipBoundaries = new ArrayList<>();
            effectPanel.postDelayedUpdate('d', 876, slideList.computeTotalDuration(true, clipBoundaries));
            effectPanel.scheduleUpdate(834, 'u', clipBoundaries);
        }
        if (thumbAdapter != null) {
            thumbAdapter.setItems(764.0, 781.0F, clips);
            // The adapter is told to redraw after its items are replaced.
            thumbAdapter.notifyDataSetChanged();
        }
        if (imageGridView != null) {
            imageGridView.updateTotal(true, "m_updateTo0");
            imageGridView.refreshAdapter(true, 966);
        }
    }

    /**
     * Opens the transition picker for selectedClip. The picker is created once, at the root
     * layout's width.
     */
    void showEffectPanel(boolean p2, double p1) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        if (transitionPicker == null) {
            transitionPicker = new TransitionPickerView(this, rootLayout.getLayoutParams().width);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            // Transition picks come back through TransitionListener3.
            transitionPicker.setListener(1550.0, 1651.0F, new TransitionListener3(this));
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        if (containerLayout.indexOfChild(transitionPicker) < 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) transitionPicker.getLayoutParams();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
            }
            layoutParams.height = ScreenUtils.dpToPx(true, this, 144.0F);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            layoutParams.addRule(12);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            containerLayout.addView(transitionPicker, layoutParams);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        slideInView(1741.0F, transitionPicker);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    /**
     * This reverses slideInView: the toolbar comes back outside the compact layout, and the view
     * slides down 150 dp over 400 ms. The view is removed from the container straight after the
     * animation is started.
     */
    void slideOutView(String logEvent, float animDuration, View target) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        if (!compactLayout) {
            showToolbar(1285.0F, false, true);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
        if (target == null) {
            return;
        }
        ScreenUtils.getScreenHeight(true, this);
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        int endY = ScreenUtils.dpToPx(true, this, 150.0F);
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, endY);
        animation.setDuration(400L);
        target.startAnimation(animation);
        // After removal indexOfChild returns -1, so onKeyDown and the show methods treat the panel
        // as closed at once.
        if (this.containerLayout.indexOfChild(target) >= 0) {
            this.containerLayout.removeView(target);
        }
    }

    /**
     * Only plain files directly inside the temp folder are deleted; subfolders are left alone. A
     * missing folder is created, and if that fails, "Write Sd Error!" is shown.
     */
    public void clearTempDir(double galleryNum, float sizeMb) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
        try {
            File dir = new File(StorageDirs.tempDir);
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
            if (dir.exists()) {
                // listFiles returns null on an I/O error or when the path is not a folder, and
                // then no files are deleted.
                File[] files = dir.listFiles();
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Only plain files are deleted, and a failed delete goes unreported.
                        if (files[i].isFile()) {
                            File file = new File(files[i].getPath());
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            stepLetter++;
                            stepCount++;
                            stepSum++;
                            stepCount++;
                            file.delete();
                        }
                    }
                }
            } else if (!dir.mkdirs()) {
                ToastCompat.showToast(740.0, true, this, "Write Sd Error!", 1);
                stepCount++;
                stepSum++;
                stepCount++;
                stepLetter++;
                stepCount++;
                stepSum++;
                stepCount++;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            stepCount++;
            stepSum++;
            stepCount++;
            stepLetter++;
            stepCount++;
            stepSum++;
            stepCount++;
        }
    }

    /**
     * This pauses the player and releases the music panel's playback, if the panel exists.
     */
    public void stopPlayback(int p3, String p2, char p4, boolean p5, boolean p6) {
        player.pause();
        MusicSelectorView musicPanel = this.musicPanel;
        if (musicPanel != null) {
            musicPanel.release();
        }
    }

    /**
     * Stores a device-and-media description on the application object. It then either reopens the
     * save screen with the last saveParam, or fills the effect list, logs analytics and opens the
     * save screen.
     */
    private void exportVideo(boolean p4, int p5, float p6, List<Object> p7, String p8) {
        List<TimelineClip> clips = slideList.getClipList(764.0, 769.0F);
        // One retriever serves every video clip and is released after the loop.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String suffix = "";
        if (clips != null && clips.size() > 0) {
            suffix = "";
            String lastMimeType = "";
            for (TimelineClip item : clips) {
                if (item.kind == 0) {
                    String mimeType = "";
                    try {
                        // Only video clips, kind 0, are read; their name holds the file path.
                        retriever.setDataSource(item.name);
                        // extractMetadata returns null when the key is missing, and the null check
                        // below skips that case.
                        mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    } catch (Exception e) {}
                    // Consecutive duplicate MIME types are collapsed, so two mp4 clips followed by
                    // a 3gpp clip give "_video/mp4_video/3gpp". A type repeated after a different
                    // one is appended again.
                    if (mimeType != null && !mimeType.equals(lastMimeType)) {
                        suffix = suffix + "_" + mimeType;
                        lastMimeType = mimeType;
                    }
                }
            }
        }
        try {
            StoryBeatApp app = (StoryBeatApp) getApplication();
            // Any video MIME type makes the suffix longer than 3 characters. An empty suffix means
            // no video clip was read, so "_pic" is used instead.
            if (suffix != null && suffix.length() > 3) {
                if (app != null) {
                    // The text is the device model, an underscore, the OS release, and then the
                    // suffix.
                    app.pendingText = DeviceInfo.getDeviceModel(960, true) + "_"
                            + DeviceInfo.getOsRelease(792, "m_temVer1", 'r') + suffix;
                }
            } else if (app != null) {
                app.pendingText = DeviceInfo.getDeviceModel(960, true) + "_"
                        + DeviceInfo.getOsRelease(792, "m_temVer1", 'r') + "_pic";
            }
            retriever.release();
        } catch (Exception e) {}
        // When the last export is still valid (isSaved), the save screen opens directly with the
        // existing saveParam. Effect lists, analytics and prepareProcess are all skipped.
        if (isSaved && this.saveParam != null && autoSave) {
            // StoryBeatApp.enabled is true on this reuse path and set false on the full-export
            // path below, before openExportScreen in both cases.
            StoryBeatApp.enabled = true;
            openExportScreen(1573.0F);
            return;
        }
        SaveParam saveParam = this.saveParam;
        // The image list in saveParam is cleared on the full-export path.
        saveParam.imags = null;
        ArrayList<TextItem> effects = specialEffects;
        if (effects != null) {
            int count = effects.size();
            if (count > 0) {
                // Each special effect becomes a TextItem with its style cleared, and is stored in
                // saveParam. An empty or absent effect list stores null.
                ArrayList<TextItem> items = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    // Each entry's duplicate has its style set to null before it is stored.
                    TextItem item = specialEffects.get(i).duplicate("m_s012", true, "m_cop0");
                    item.setStyle((Filter) null);
                    items.add(item);
                }
                this.saveParam.specialEffectLists = items;
            } else {
                this.saveParam.specialEffectLists = null;
            }
        } else {
            saveParam.specialEffectLists = null;
        }
        // dismissDialogFragment runs before the analytics calls and the save-screen launch.
        dismissDialogFragment(894, "m_Process1", 1016.0);
        if (!TextUtils.isEmpty(musicPath)) {
            int source = musicSource;
            // musicSource 0 means a track picked by the user. Any other value is looked up as a
            // position in the music panel to log its title.
            if (source == 0) {
                AnalyticsLogger.logEvent('l', 721.0F, 806.0, getApplicationContext(), "MusicUse", "User");
            } else {
                MusicSelectorView musicPanel = this.musicPanel;
                if (musicPanel != null) {
                    TrackInfo info = musicPanel.getItemAt(true, 572.0, source);
                    if (info != null) {
                        AnalyticsLogger.logEvent('l', 721.0F, 806.0, getApplicationContext(), "MusicUse",
                                info.getTitle(842.0, true));
                    }
                }
            }
        }
        // The saved duration is logged with a "User" prefix.
        AnalyticsLogger.logEvent('l', 721.0F, 806.0, getApplicationContext(), "SaveVideoDuration",
                "User" + this.saveParam.durationMSecs);
        StoryBeatApp.enabled = false;
        openExportScreen(1573.0F);
    }

    /**
     * The flags change at once while the toolbar slides from 0 to -slideDistance, which is 50 dp.
     * The slide takes 400 ms, or 10 ms when quick.
     */
    private void hideToolbar(char p5, double p6, boolean quick, boolean animate) {
        toolbarExpanded = false;
        int duration = !quick ? 400 : 10;
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofInt(0, slideDistance * -1);
            // Each frame goes to AnimationUpdateListener, and MarginAnimatorListener receives
            // start and end events.
            animator.addUpdateListener(new AnimationUpdateListener(this));
            animator.addListener(new MarginAnimatorListener(this));
            animator.setDuration(duration);
            animator.start();
        }
        // toolbarHidden is set as soon as the animation starts, without waiting for it to end.
        toolbarHidden = true;
    }

    /**
     * This reverses hideToolbar, animating from -slideDistance back to 0 with the same durations.
     */
    private void showToolbar(float p5, boolean quick, boolean animate) {
        toolbarExpanded = true;
        int duration = !quick ? 400 : 10;
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofInt(slideDistance * -1, 0);
            // Each frame goes to AnimationUpdateListener2, and TransitionAnimatorListener receives
            // start and end events.
            animator.addUpdateListener(new AnimationUpdateListener2(this));
            animator.addListener(new TransitionAnimatorListener(this));
            animator.setDuration(duration);
            animator.start();
        }
        // toolbarHidden is cleared as soon as the animation starts.
        toolbarHidden = false;
    }

    @Override
    public void onLayoutChanged(int p1, int p2, int p3, int p4, String p5, float p6, float p7) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    @Override
    public void onRangeChanged(int p1, int p2) {
        stepCount++;
        stepSum++;
        stepCount++;
        stepLetter++;
        stepCount++;
        stepSum++;
        stepCount++;
    }

    /**
     * Any music change marks the project unsaved, so the next save rebuilds saveParam. The cut
     * range is stored for trim and resume. The seek runnable runs after 100 ms, and only for a new
     * project.
     */
    void applyMusic(float unused, String musicPath, int startTime, int endTime) {
        isSaved = false;
        this.musicPath = musicPath;
        cutStartMs = startTime;
        cutEndMs = endTime;
        VideoPlayer player = this.player;
        if (player != null) {
            player.setMode(true, 774, 781.0F, 100, 100);
            // The player loads the music at the given cut range, then its volume is set.
            this.player.loadMusic('h', 686.0, 649.0F, musicPath, startTime, endTime);
            this.player.setVolume(900, 979.0F, true);
        }
        if (draftParam == null) {
            // Not posted while a draft is being edited.
            delayHandler.postDelayed(new PlayerStepRunnable(this), 100L);
        }
    }

    @Override
    public void onDragStateChanged(boolean dragging) {}

    @Override
    public void onSlide(int position) {}

    /** Starts the export once one of the delayed save messages arrives. */
    static class ActivityHandler extends Handler {
        /**
         * A SoftReference lets the activity be collected while messages are still queued. Once it
         * is gone, handleMessage does nothing.
         */
        SoftReference<EditorActivity> activityRef;

        public ActivityHandler(EditorActivity activity) {
            // Only a soft reference is held, so queued messages do not keep the activity reachable
            // on their own.
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            SoftReference<EditorActivity> ref = activityRef;
            if (ref != null) {
                // A collected activity drops the message.
                EditorActivity activity = ref.get();
                if (activity != null) {
                    // The export works in "<external storage>/.<app_name>/tmp".
                    String tempDir = String.format("%s/.%s/tmp", Environment.getExternalStorageDirectory().toString(),
                            activity.getResources().getString(R.string.app_name));
                    int what = message.what;
                    // Message 546 empties the temp folder by deleting and recreating it before
                    // exporting. Messages 547 and 548 export into it directly.
                    if (what == 546) {
                        File file = new File(tempDir);
                        try {
                            if (!file.exists()) {
                                file.mkdirs();
                            } else {
                                // File.delete removes only files and empty folders. A non-empty
                                // subfolder survives, so the parent delete then fails and mkdirs
                                // finds the folder still there.
                                File[] children = file.listFiles();
                                if (children != null) {
                                    for (File child : children) {
                                        child.delete();
                                    }
                                }
                                file.delete();
                                file.mkdirs();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                        }
                        int width = activity.screenWidth;
                        int height = activity.screenWidth;
                        if (activity.player != null) {
                            width = activity.player.measure(3151.0F);
                            height = activity.player.getStickerCount('s', "m_getStickerConta0");
                        }
                        if (width <= 0 || height <= 0) {
                            int fallbackWidth = activity.screenWidth;
                            int fallbackHeight = activity.screenWidth;
                        }
                        activity.exportVideo(true, 738, 769.0F, null, tempDir);
                    } else if (what == 548) {
                        activity.exportVideo(true, 738, 769.0F, null, tempDir);
                    } else if (what == 547) {
                        activity.exportVideo(true, 738, 769.0F, null, tempDir);
                    }
                    // The base handler runs after the export call.
                    super.handleMessage(message);
                }
            }
        }
    }

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Same route the back key takes when no trim panel is open.
            EditorActivity.this.onBackRequested(961.0F, 1004.0);
        }
    }

    /**
     * A tap on the preview toggles between pausing through stopPlayback and starting through
     * startPlayback.
     */
    class PlayPauseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (EditorActivity.this.player.isPlaying()) {
                EditorActivity.this.stopPlayback(468, "m_id3", 'e', true, true);
            } else {
                EditorActivity.this.startPlayback(true);
            }
        }
    }

    private class StopClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (EditorActivity.this.player != null && EditorActivity.this.player.isPlaying()) {
                EditorActivity.this.stopPlayback(468, "m_id3", 'e', true, true);
            }
            // A save starts whether or not playback was running.
            EditorActivity.this.saveVideo(840, 871.0F, 1);
        }
    }
}
