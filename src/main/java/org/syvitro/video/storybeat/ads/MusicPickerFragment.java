/*
 * Lets the user browse music groups in tabbed pages, preview a track in a looping MediaPlayer,
 * trim it, and post the chosen track over EventBus before finishing the host activity. When a
 * context exists, groups load through a background local loader; without one, they come from a
 * network request with an RSA-encrypted body. setupTabs then builds one tab and one RecyclerView
 * page per group, and each page's MusicAdapter shows per-row state from EntryCache and the current
 * playback URL. startPlayback records the track URL in currentUrl and playingUrl and opens the
 * trim panel, and onActivityResult stores a trimmed range in startMs and endMs.
 * selectMusicAndFinish compares playingUrl with the chosen track to decide whether to post that
 * range or the full length.
 */
package org.syvitro.video.storybeat.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.syvitro.video.storybeat.EntryCache;
import org.syvitro.video.storybeat.MaterialDatabaseHolder;
import org.syvitro.video.storybeat.MusicWaveView;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.media.PreferenceHelper;
import org.syvitro.video.storybeat.media.RoundedImageView;
import org.syvitro.video.storybeat.media.RsaEncryptor;
import org.syvitro.video.storybeat.player.AsyncExecutors;
import org.syvitro.video.storybeat.player.BaseMusicFragment;
import org.syvitro.video.storybeat.player.HttpClientProvider;
import org.syvitro.video.storybeat.editor.DurationFormatter;
import org.syvitro.video.storybeat.editor.MusicCutPanel;
import org.syvitro.video.storybeat.music.store.bean.MusicBean;
import org.syvitro.video.storybeat.music.store.bean.MusicGroupBean;
import org.syvitro.video.storybeat.music.store.bean.MusicEntity;

import pl.droidsonroids.gif.GifImageView;

/**
 * Music selector: shows music groups as tabs, previews and trims tracks and posts the chosen one.
 */
public class MusicPickerFragment extends BaseMusicFragment<MusicBean> implements ViewPager.OnPageChangeListener, PlayerListener {

    /**
     * MediaStore audio columns. Unlike the others, the last entry is not a column constant: it is
     * the external content URI's text wrapped in double quotes.
     */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.IS_RINGTONE,
            MediaStore.Audio.Media.IS_ALARM,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.IS_NOTIFICATION,
            MediaStore.Audio.Media.DURATION,
            "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\""
    };
    private final String matchPattern = ".*";
    static boolean toggleFlag = true;
    Handler handler = new Handler();
    List<MusicGroupBean> groups = new ArrayList<>();
    MediaPlayer mediaPlayer;
    MusicBean selectedMusic;
    private String playingUrl;
    String currentUrl;
    ViewPager viewPager;
    TabLayout tabLayout;
    View footerView;
    private ConstraintLayout rootLayout;
    private MusicCutPanel trimView;
    private View emptyView;
    private CopyOnWriteArrayList<String> searchKeywords = new CopyOnWriteArrayList<>();
    /**
     * startMs and endMs hold the trimmed range in milliseconds. startPlayback sets both to 0, so
     * the range counts only after endMs exceeds startMs.
     */
    int startMs = 0;
    int endMs = 0;
    float playbackPositionS;
    private boolean trimmed = false;
    /**
     * Upper bound in milliseconds for the trim window. It stays -1 until setMaxDuration is called.
     */
    int maxDurationMs = -1;
    private GifImageView gifView;
    /**
     * Row currently showing the playing indicator, so resetPlayingHolder can hide it without
     * rebinding the list.
     */
    MusicAdapter.MusicViewHolder currentHolder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Result of the trim screen: apply the chosen start/end times
            if (requestCode == 4368 && resultCode == 4369) {
                if (data != null) {
                    // Times arrive in seconds and are stored in milliseconds. For example, 2.5 s
                    // to 10 s becomes startMs 2500 and endMs 10000. A range of one second or less
                    // is ignored and leaves the previous values.
                    float startTimeS = data.getFloatExtra("StartTimeS", 0F);
                    float endTimeS = data.getFloatExtra("EndTimeS", 0F);
                    if (endTimeS - startTimeS > 1.0F) {
                        this.startMs = (int) (startTimeS * 1000.0F);
                        this.endMs = (int) (endTimeS * 1000.0F);
                        if (this.mediaPlayer != null) {
                            // Moves the preview to the new start so the user hears the trimmed
                            // range straight away.
                            this.mediaPlayer.seekTo(this.startMs);
                        }
                        if (this.trimView != null) {
                            // Same window rule as showTrimmer. If the length is below
                            // maxDurationMs, the window is the length capped at 5000; otherwise it
                            // is maxDurationMs. With max 15000, lengths 3000, 12000 and 20000 give
                            // 3000, 5000 and 15000. While maxDurationMs is -1, no length is below
                            // it, so -1 is passed.
                            int defaultMaxMs = (int) this.playbackPositionS;
                            int videoLengthMs;
                            if (defaultMaxMs < this.maxDurationMs) {
                                videoLengthMs = defaultMaxMs > 5000 ? 5000 : defaultMaxMs;
                            } else {
                                videoLengthMs = this.maxDurationMs;
                            }
                            trimView.setCutRange(1525.0F, this.currentUrl, (int) this.playbackPositionS, this.startMs, this.endMs, videoLengthMs, this.maxDurationMs);
                        }
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toggleFlag = !toggleFlag;
        // Registration is required for onMessageEvent to receive TrackItem events; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        toggleFlag = !toggleFlag;
        // Imports .mp3 files already in the song folder into the database, at most once, guarded
        // by a preference flag.
        this.ensureMusicFolder(763.0F, 804);
        toggleFlag = !toggleFlag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        toggleFlag = !toggleFlag;
        this.rootLayout = (ConstraintLayout) inflater.inflate(R.layout.fragment_music_select, container, false);
        toggleFlag = !toggleFlag;
        this.viewPager = this.rootLayout.findViewById(R.id.vp_artists);
        toggleFlag = !toggleFlag;
        this.tabLayout = this.rootLayout.findViewById(R.id.tabs);
        toggleFlag = !toggleFlag;
        this.footerView = this.rootLayout.findViewById(R.id.ll_footer);
        toggleFlag = !toggleFlag;
        this.emptyView = this.rootLayout.findViewById(R.id.ll_noresult);
        toggleFlag = !toggleFlag;
        return this.rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toggleFlag = !toggleFlag;

        this.markStateChanged(1279.0F, 1268.0D, false);
        toggleFlag = !toggleFlag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TrackItem event) {

        if (event != null) {
            // Only index values 33 and 34 trigger a refresh; all other events are ignored.
            int type = event.index;
            if (type == 33 || type == 34) {
                if (this.viewPager != null) {
                    // Only pages currently attached as ViewPager children are refreshed. Pages
                    // built later get a fresh MusicAdapter from GroupPagerAdapter and read the
                    // current state then.
                    int count = this.viewPager.getChildCount();

                    for (int i = 0; i < count; ++i) {
                        View child = this.viewPager.getChildAt(i);
                        if (child instanceof RecyclerView) {
                            RecyclerView recyclerView = (RecyclerView) child;
                            if (recyclerView.getAdapter() != null) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the preview and clears the playing row whenever the fragment leaves the
        // foreground.
        this.resetPlayingHolder(1735.0F);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toggleFlag = !toggleFlag;
        Context context = this.getContext();
        toggleFlag = !toggleFlag;
        // Clears groups left from an earlier view, so tabs are not built from stale data.
        this.groups.clear();
        toggleFlag = !toggleFlag;
        // 0 is View.VISIBLE: the loading animation shows until one of the view-switch methods
        // passes 8 (View.GONE).
        this.setGifVisibility(0);

        if (context == null) {
            // Without a context the local loader cannot run, so groups are requested from the
            // network.
            this.requestMusicGroups("m_a012", 534, 'e');
            toggleFlag = !toggleFlag;
        } else {
            // Local music is loaded on the shared executor so the main thread is not blocked.
            AsyncExecutors.getExecutor().execute(new LocalMusicLoader(this, context));
            toggleFlag = !toggleFlag;
        }
    }

    private void setGifVisibility(int visibility) {
        // The GIF view is looked up lazily and cached, because this can be called before
        // rootLayout exists. In that case the call does nothing.
        if (this.gifView == null) {
            ViewGroup root = rootLayout;
            if (root != null) {
                this.gifView = rootLayout.findViewById(R.id.img_gif);
            }
        }

        if (this.gifView != null) {
            this.gifView.setVisibility(visibility);
        }

    }

    /**
     * Local items always count as available. Other items count only when a file exists at the path
     * resolveMusicPath builds from the item's name. A null item or an unresolved path returns
     * false.
     */
    public boolean isAvailableLocally(MusicBean item) {
        if (item != null) {
            if (item.isLocal()) return true;

            String path = resolveMusicPath(item);
            if (!TextUtils.isEmpty(path)) {
                File f = new File(path);
                return f.exists();
            }
        }
        return false;
    }

    void resetPlayingHolder(float ignored) {
        try {
            if (this.currentHolder != null) {
                // Hides the indicator before the reference is dropped; otherwise a recycled row
                // could keep showing it.
                this.currentHolder.playingIndicator.setVisibility(View.GONE);
                this.currentHolder = null;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

        // Releases the player and hides the trim panel even when no row was playing.
        this.releaseAndReset("m_lay02", "m_aseP1", "m_rele0");
    }

    @Override
    protected void resetViewsAfterSwitch(char currentStatus, char simStatus, int groupId) {
        // Hides the loading animation. The three posted tasks then run on the main thread after
        // the current frame. This path is taken when requestMusicGroups has no service and no
        // cached groups.
        this.setGifVisibility(8);
        toggleFlag = !toggleFlag;
        if (this.viewPager != null) {
            this.viewPager.post(new HidePreviewTask(this));
            toggleFlag = !toggleFlag;
        }

        if (this.tabLayout != null) {
            this.tabLayout.post(new ShowWaitTask(this));
            toggleFlag = !toggleFlag;
        }

        if (this.footerView != null) {
            this.footerView.post(new ShowViewTask(this));
            toggleFlag = !toggleFlag;
        }

    }

    public void addSearchKeyword(String keyword) {
        // Every keyword is appended, empty ones included. The list allows concurrent reads while
        // it grows.
        this.searchKeywords.add(keyword);
        if (TextUtils.isEmpty(keyword)) {
            this.markStateChanged(1279.0F, 1268.0D, false);
        } else {
            // A non-empty keyword stops the current preview before the list changes.
            this.resetPlayingHolder(1735.0F);
            this.markStateChanged(1279.0F, 1268.0D, true);
        }

    }

    @Override
    public void onPageSelected(int startMs) {
        // The selected page index is not used. Work is posted to the pager so it runs after the
        // page change settles.
        if (this.viewPager != null) {
            this.viewPager.post(new OuterUpdateTask(this));
        }

    }

    void startPlayback(double positionS, boolean keepPrevious, String musicUrl, String title, MusicBean music) {
        if (TextUtils.isEmpty(musicUrl)) {
            return;
        }

        if (this.mediaPlayer != null) {
            // Releases the previous player first, so only one preview plays at a time.
            this.mediaPlayer.release();
        }

        try {
            // A new track starts with no trimmed range, so selectMusicAndFinish posts the whole
            // track until onActivityResult sets a new range.
            this.startMs = 0;
            this.endMs = 0;
            this.currentUrl = musicUrl;
            // playingUrl is kept after releaseAndReset clears currentUrl, so a later selection can
            // still match this track.
            this.playingUrl = this.currentUrl;
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setDataSource(musicUrl);
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
            // Preparation finishes asynchronously and notifies MediaPreparedListener; the player
            // is not started here.
            this.mediaPlayer.prepareAsync();
            // Opens the trim panel right away, without waiting for the player to be prepared.
            this.showTrimmer(882, 889.0F, title, music);
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    void resumePlayback(boolean primary, int cue, double positionS) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }

    }

    /**
     * Local items return their stored URL. Other items map to
     * /.studiofiles/<package>/song/<name>.mp3 on external storage, and the folder is created if
     * missing. For example, name "Rain" gives .../song/Rain.mp3. The result is null without a
     * context or name, or if the folder cannot be created.
     */
    public String resolveMusicPath(MusicBean music) {
        if (music != null && music.isLocal()) {
            return music.getMusicNetUrl();
        }

        Context context = getContext();
        if (context != null && music != null && !TextUtils.isEmpty(music.getName())) {
            File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.studiofiles/" + context.getPackageName() + "/song/");
            if (!directory.exists() || !directory.isDirectory()) {
                directory.mkdirs();
            }

            if (directory.exists()) {
                // This naming matches scanMusicFolder, which strips ".mp3" to get the stored name,
                // so both sides refer to the same file.
                return directory.getAbsolutePath() + File.separator + music.getName() + ".mp3";
            }
        }

        return null;
    }

    void requestMusicGroups(String encryptedTag, int retryDelayMs, char currentStatus) {
        try {
            MusicApi musicService = null;
            try {
                musicService = HttpClientProvider.getInstance(this.getContext()).getRetrofit("m_etrofit01", true).create(MusicApi.class);
            } catch (Exception error) {
                error.printStackTrace();
            }

            // If the service cannot be built, groups already loaded are shown as tabs. With none,
            // the empty-state views are shown instead.
            if (musicService == null) {
                if (this.groups.size() > 0) {
                    this.onPageTransitionStart(true, 553.0F, 582);
                    this.setupTabs(559.0F, 643.0F, true, this.groups);
                } else {
                    this.resetViewsAfterSwitch('h', 'j', 582);
                }

                return;
            }

            // The JSON request body is encrypted with the embedded RSA public key before sending.
            JSONObject payload = new JSONObject();
            payload.put("statue", 2);
            payload.put("package", "org.syvitro.video.storybeat");
            String jsonPayload = payload.toString();
            String encrypted = RsaEncryptor.encrypt(jsonPayload, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAto4URLiN/OkTVcD1XNF8\nZ7Guj0TP6ZhsWb3qr9ycv6ZG4ZUI/781SmzKqJLYlb2xAXJj+6wqkiqwLWE/VYlI\n+42G3o466iZt2KCfu/ce+OAeJYbAcFUzkZFGnH+VorZ63YMWx6SHIpJHKYsFdCcg\nwcbPlXkOL37/f9VrzcD1DJAMPAFn7kMRWbWKqCzQskJzi3KyJmcnydbuP8bvXs4/\nYSKqTg0kH12aWZbeNVTGhNli7raOONeN4LTYcgaihER1Rkp0a1gb86bfoco2c3IA\njPp8D9NMeR8t7IRoy70Fhn9H2oJZ3o6RSMCiaSNokK+XYyxTUbdZfxwdy8l9P2CB\n1QIDAQAB");
            // enqueue runs the call asynchronously, and MusicResponseCallback handles the reply.
            musicService.fetchGroupAudioNews(encrypted).enqueue(new MusicResponseCallback(this));
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    void pausePlayback(String hint, float boostThreshold, float duckThreshold, boolean pausePrimary, String contentId) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        toggleFlag = !toggleFlag;
    }

    @Override
    public void onPageScrollStateChanged(int startMs) {
        toggleFlag = !toggleFlag;
    }

    public void setTrimmed(float ignored, boolean trimmed) {
        // Only stores the flag; nothing shown here reads it.
        this.trimmed = trimmed;
    }

    private void markStateChanged(float currentTimeS, double trimValue, boolean searchMode) {
        toggleFlag = !toggleFlag;
    }

    @Override
    protected void onPageTransitionStart(boolean primary, float duration, int currentStatus) {
        // Mirrors resetViewsAfterSwitch but posts the tasks for the has-content state.
        // requestMusicGroups calls it just before setupTabs when cached groups exist.
        this.setGifVisibility(8);
        toggleFlag = !toggleFlag;
        if (this.viewPager != null) {
            this.viewPager.post(new ShowProgressRunnable(this));
            toggleFlag = !toggleFlag;
        }

        if (this.tabLayout != null) {
            this.tabLayout.post(new ShowViewRunnable(this));
            toggleFlag = !toggleFlag;
        }

        if (this.footerView != null) {
            this.footerView.post(new HideViewRunnable(this));
            toggleFlag = !toggleFlag;
        }

    }

    private void ensureMusicFolder(float currentTimeS, int batchIndex) {
        toggleFlag = !toggleFlag;

        try {
            Context context = this.getContext();
            toggleFlag = !toggleFlag;
            // The flag is written before scanning, so the import is tried only once, even if the
            // scan fails or the folder is missing.
            String managedFlag = PreferenceHelper.getString(context, "storybeat", "music_ff");
            toggleFlag = !toggleFlag;
            if (TextUtils.isEmpty(managedFlag) && context != null) {
                PreferenceHelper.putString(context, "storybeat", "music_ff", "music_ff");
                toggleFlag = !toggleFlag;
                File targetDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.studiofiles/" + context.getPackageName() + "/song/");
                toggleFlag = !toggleFlag;
                // The folder is not created here; the scan runs only if it already exists.
                if (targetDir.exists()) {
                    this.scanMusicFolder(targetDir.getAbsolutePath());
                }

                toggleFlag = !toggleFlag;
            }
        } catch (Exception error) {
            error.printStackTrace();
            toggleFlag = !toggleFlag;
        }

    }

    /**
     * Records the .mp3 files already in the song folder as downloaded songs in the material
     * database. The database work runs on the shared executor.
     */
    private void scanMusicFolder(final String folder) {
        // The context is captured on the calling thread, because the task runs later on the
        // executor.
        final Context context = this.getContext();
        AsyncExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // listFiles returns null when the path is not a readable directory, so that case
                // ends the scan.
                File[] files = new File(folder).listFiles();
                if (files == null || context == null) {
                    return;
                }
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".mp3")) {
                        MusicEntity entity = new MusicEntity();
                        // Drops the four-character ".mp3" suffix, so "Rain.mp3" gives name and uid
                        // "Rain".
                        entity.name = file.getName().substring(0, file.getName().length() - 4);
                        entity.uid = entity.name;
                        entity.path = file.getAbsolutePath();
                        MaterialDatabaseHolder.getInstance(context.getApplicationContext()).getDatabase(true, 572.0).musicDao().insertAll(entity);
                    }
                }
            }
        });
    }

    void setupTabs(float focusScore, float minScore, boolean useRemoteCategories, List<MusicGroupBean> groups) {
        // Does nothing for a null or empty list, or before the view exists.
        if (groups != null && groups.size() > 0 && this.viewPager != null) {
            if (this.tabLayout != null) {
                // Two listeners keep the tab strip and pager in sync in both directions: swiping
                // moves the tab, and tapping a tab moves the page.
                TabLayout.TabLayoutOnPageChangeListener pageListener = new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout);
                this.viewPager.addOnPageChangeListener(pageListener);
                TabLayout.ViewPagerOnTabSelectedListener tabErrorListener = new TabLayout.ViewPagerOnTabSelectedListener(this.viewPager);
                this.tabLayout.addOnTabSelectedListener(tabErrorListener);

                for (int i = 0; i < groups.size(); ++i) {
                    MusicGroupBean group = groups.get(i);
                    TabLayout.Tab tab = this.tabLayout.newTab();
                    View customView = LayoutInflater.from(this.tabLayout.getContext()).inflate(R.layout.item_tab_music_select, null);
                    ImageView icon = customView.findViewById(R.id.img_logo);
                    TextView title = customView.findViewById(R.id.text_title);
                    Context context = this.getContext();
                    // Stops if the activity was destroyed, because Glide cannot load into it. Tabs
                    // added so far stay, and the pager gets no adapter.
                    if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                        return;
                    }

                    if (context != null) {
                        Glide.with(context).load(group.getIcon()).into(icon);
                    }

                    title.setText(group.getName());
                    tab.setCustomView(customView);
                    this.tabLayout.addTab(tab);
                }

                // The adapter is attached after all tabs exist, so page and tab indexes line up.
                this.viewPager.setAdapter(new GroupPagerAdapter(groups));
                this.viewPager.addOnPageChangeListener(this);
                this.tabLayout.setScrollPosition(this.viewPager.getCurrentItem(), 0.0F, true);
                if (groups.size() > 1) {
                    // With more than one group, the second page is the first shown.
                    this.viewPager.setCurrentItem(1);
                }

            }
        }

    }

    private void showTrimmer(int videoWidth, float videoHeight, String musicTitle, MusicBean music) {
        toggleFlag = !toggleFlag;

        try {
            this.selectedMusic = music;
            toggleFlag = !toggleFlag;
            Context context = this.getContext();
            toggleFlag = !toggleFlag;
            if (this.rootLayout != null && context != null) {
                // The panel is looked up and its listener set only once. Later calls reuse it.
                if (this.trimView == null) {
                    this.trimView = this.rootLayout.findViewById(R.id.cutPanel);
                    toggleFlag = !toggleFlag;
                    this.trimView.setListener(true, true, "m_cCutVi2", 872.0D, 870, new VideoPlaybackListener(this));
                    toggleFlag = !toggleFlag;
                    this.trimView.setBarVisibility("m_sibility1", 1075.0F, 8);
                    toggleFlag = !toggleFlag;
                }

                this.trimView.setVisibility(View.VISIBLE);
                toggleFlag = !toggleFlag;
                // Same window rule as onActivityResult: the length is capped at 5000 when below
                // maxDurationMs, otherwise maxDurationMs is used.
                int videoLengthMs = (int) this.playbackPositionS;
                toggleFlag = !toggleFlag;
                int defaultMaxMs = this.maxDurationMs;
                toggleFlag = !toggleFlag;
                if (videoLengthMs < this.maxDurationMs) {
                    if (videoLengthMs > 5000) {
                        defaultMaxMs = 5000;
                        toggleFlag = !toggleFlag;
                    } else {
                        defaultMaxMs = videoLengthMs;
                        toggleFlag = !toggleFlag;
                    }
                }

                // Start 0 and end -1 show the panel with no trimmed range.
                this.trimView.setCutRange(1525.0F, this.currentUrl, (int) this.playbackPositionS, 0, -1, defaultMaxMs, this.maxDurationMs);
                toggleFlag = !toggleFlag;
            }
        } catch (Exception error) {
            error.printStackTrace();
            toggleFlag = !toggleFlag;
        }

    }

    void releaseAndReset(String status, String playbackId, String pauseReason) {
        // Pauses before release so the player stops at once. Each step checks for a null player,
        // so repeated calls are harmless.
        this.pausePlayback("m_se4", 469.0F, 433.0F, true, "m_mu0");
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }

        this.mediaPlayer = null;
        // Clears currentUrl and selectedMusic but not playingUrl, startMs or endMs, which
        // selectMusicAndFinish still reads.
        this.currentUrl = null;
        this.selectedMusic = null;
        if (this.trimView != null) {
            this.trimView.setVisibility(View.GONE);
        }

    }

    public void setMaxDuration(boolean interruptPlayback, int maxDurationMs) {
        // Sets the limit used by the trim window in showTrimmer and onActivityResult.
        this.maxDurationMs = maxDurationMs;
    }

    void selectMusicAndFinish(float currentTimeS, MusicBean music) {
        toggleFlag = !toggleFlag;
        if (music == null) return;

        TrackInfo trackInfo = new TrackInfo();
        toggleFlag = !toggleFlag;
        // Builds the event payload. getTime is in seconds, so a time of 95 gives 95000 ms.
        trackInfo.setTitle(842.0D, true, music.getName());
        toggleFlag = !toggleFlag;
        trackInfo.setDurationMs(793.0F, 853.0F, true, music.getTime() * 1000);
        toggleFlag = !toggleFlag;
        // The cover URL is set to the resolved path, and the playingUrl check below compares
        // against it.
        trackInfo.setCoverUrl(854.0D, true, resolveMusicPath(music));
        toggleFlag = !toggleFlag;
        if (music.isLocal()) {
            trackInfo.setKind(TrackInfo.TrackKind.LOCAL_SD);
        } else {
            trackInfo.setKind(TrackInfo.TrackKind.NET);
        }

        // The subtitle carries the icon file name.
        trackInfo.setSubtitle("", "", false, music.getIconFileName());
        int durationMs = music.getTime() * 1000;
        toggleFlag = !toggleFlag;
        // The trimmed range is posted only when the chosen track is the one last previewed and a
        // range was set for it. Any other track is posted whole, from 0 to its length.
        // releaseAndReset clears currentUrl but not playingUrl, so the last startMs and endMs still
        // apply to that track after playback stops.
        if (!TextUtils.isEmpty(this.playingUrl) && this.playingUrl.equals(trackInfo.getCoverUrl(854.0D, true)) && this.endMs > this.startMs) {
            EventBus.getDefault().post(new TrackItem(this.startMs, this.endMs, trackInfo));
            toggleFlag = !toggleFlag;
        } else {
            EventBus.getDefault().post(new TrackItem(0, durationMs, trackInfo));
            toggleFlag = !toggleFlag;
        }

        // After posting, the host activity is finished, so the picker closes once a track is
        // chosen.
        this.onSelectionComplete(true, music.getG_id());
        toggleFlag = !toggleFlag;
        Activity activity = this.getActivity();
        toggleFlag = !toggleFlag;
        if (activity != null) {
            activity.finish();
        }

        toggleFlag = !toggleFlag;
    }

    private void onSelectionComplete(boolean useLocalSource, int listId) {
    }

    public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

        final MusicPickerFragment fragment = MusicPickerFragment.this;
        /**
         * -1 means no row is selected.
         */
        int selectedIndex = -1;
        List<MusicBean> musicList;

        MusicAdapter(MusicGroupBean group) {
            if (group != null) {
                // A null group leaves musicList null, and getItemCount then reports 0 rows.
                this.musicList = group.getConf();
            }

        }

        @Override
        public void onBindViewHolder(MusicViewHolder viewHolder, int index) {
            final MusicBean music = this.musicList.get(index);
            if (music == null) return;

            // The same placeholder shows while the cover loads and when it fails.
            RequestOptions glideOptions = (new RequestOptions()).placeholder(R.drawable.ph_music).error(R.drawable.ph_music);
            Context context = viewHolder.itemView.getContext();
            // A destroyed activity cannot host a Glide load, so binding stops early and the row
            // keeps its old content.
            if (context instanceof Activity && ((Activity) context).isDestroyed()) return;

            Glide.with(viewHolder.itemView.getContext()).load(music.getIconFileName()).apply(glideOptions).into(viewHolder.thumbView);
            viewHolder.titleView.setText(music.getName());
            viewHolder.durationView.setText(DurationFormatter.format(932.0D, true, music.getMaterial().getTime() * 1000));
            final String musicPath = resolveMusicPath(music);
            if (isAvailableLocally(music)) {
                // EntryCache decides the row state before local availability does. A loaded entry
                // shows the wave view and registers this holder's tickListener. Otherwise a local
                // file shows the play button, and anything else shows the download button.
                if (EntryCache.getInstance().isLoaded(506.0D, 667.0F, 702, 654, true, music.getMusicNetUrl())) {
                    viewHolder.waveView.setVisibility(View.VISIBLE);
                    viewHolder.playButton.setVisibility(View.GONE);
                    viewHolder.downloadButton.setVisibility(View.GONE);
                    EntryCache.getInstance().fetchCallback(1663.0F, viewHolder.tickListener, music.getMusicNetUrl());
                } else {
                    viewHolder.waveView.setVisibility(View.GONE);
                    viewHolder.playButton.setVisibility(View.VISIBLE);
                    viewHolder.downloadButton.setVisibility(View.GONE);
                }
            } else if (EntryCache.getInstance().isLoaded(506.0D, 667.0F, 702, 654, true, music.getMusicNetUrl())) {
                viewHolder.waveView.setVisibility(View.VISIBLE);
                viewHolder.playButton.setVisibility(View.GONE);
                viewHolder.downloadButton.setVisibility(View.GONE);
                EntryCache.getInstance().fetchCallback(1663.0F, viewHolder.tickListener, music.getMusicNetUrl());
            } else {
                viewHolder.waveView.setVisibility(View.GONE);
                viewHolder.playButton.setVisibility(View.GONE);
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
            }

            // A row whose resolved path equals the current preview URL becomes currentHolder. Its
            // indicator is selected while the player is playing. Other rows hide the indicator,
            // since recycled views may still show it.
            if (!TextUtils.isEmpty(musicPath) && musicPath.equals(currentUrl)) {
                currentHolder = viewHolder;
                viewHolder.playingIndicator.setVisibility(View.VISIBLE);
                if (mediaPlayer != null) {
                    viewHolder.playingIndicator.setSelected(mediaPlayer.isPlaying());
                }
            } else {
                viewHolder.playingIndicator.setVisibility(View.GONE);
            }

        }

        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_select, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.musicList != null ? this.musicList.size() : 0;
        }

        class MusicViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView thumbView;
            TextView titleView;
            TextView durationView;
            TextView playButton;
            View downloadButton;
            MusicWaveView waveView;
            View playingIndicator;
            /**
             * One progress callback per holder, handed to EntryCache.fetchCallback when the row
             * binds.
             */
            AbstractValueHolder tickListener = new ProgressCallback(this);
            final MusicAdapter adapter = MusicAdapter.this;

            MusicViewHolder(@NonNull View view) {
                super(view);
                this.thumbView = view.findViewById(R.id.img_thumb);
                this.titleView = view.findViewById(R.id.tv_music_title);
                this.durationView = view.findViewById(R.id.tv_music_duration);
                this.playButton = view.findViewById(R.id.tv_play);
                this.downloadButton = view.findViewById(R.id.ll_download);
                this.waveView = view.findViewById(R.id.waveView);
                this.playingIndicator = view.findViewById(R.id.v_playing);
                // The whole row, the playing indicator and the play button each get their own
                // click listener.
                view.setOnClickListener(new MusicItemClickListener(this, MusicAdapter.this, view));
                this.playingIndicator.setOnClickListener(new PlayToggleListener(this, MusicAdapter.this));
                this.playButton.setOnClickListener(new MusicSelectListener(this, MusicAdapter.this));
            }

            final int submitLoad() {
                // The position is read now, on the main thread, because the row may be rebound
                // before the executor runs. It can be RecyclerView.NO_POSITION (-1) if the row is
                // detached.
                final int itemIndex = this.getAdapterPosition();
                AsyncExecutors.getExecutor().execute(new SaveMusicEntityRunnable(this, itemIndex));
                return itemIndex;
            }
        }
    }

    class GroupPagerAdapter extends PagerAdapter {
        private List<MusicGroupBean> groups;

        GroupPagerAdapter(List<MusicGroupBean> groups) {
            this.groups = groups;
        }

        @Override
        public int getCount() {
            // A null list yields no pages.
            return this.groups != null ? this.groups.size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a new vertical RecyclerView with its own adapter for that group.
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false));
            MusicPickerFragment.MusicAdapter adapter = new MusicPickerFragment.MusicAdapter(this.groups.get(position));
            recyclerView.setAdapter(adapter);
            // -1 for width and height is MATCH_PARENT, so the list fills the page.
            container.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
            // The view itself is the page key, which isViewFromObject and destroyItem rely on.
            return recyclerView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                // Removes only view keys; any other object is ignored.
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            } catch (Exception error) {
                error.printStackTrace();
            }

        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
