/*
 * Lets the user pick a music track, preview it in a loop, set a trim range and return the choice
 * to the calling activity. onCreate must run first: it reads the videoDuration and isSingleMode
 * extras, creates the player, handler and list, and wires the search box and tab listeners. The
 * list and both loader methods share one lazily created database helper and the syncSignalUri
 * notification URI, and query the DownloadMusic table or MediaStore for music longer than 5000 ms.
 * selectedMusic, startTimeMs, endTimeMs and videoDuration feed both the trim panel and the result
 * intent built by finishWithResult. onDestroy detaches the list, releases the player and closes
 * the adapter's cursor.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.media.ThreadLauncher;
import org.syvitro.video.storybeat.editor.MusicListFragment;
import org.syvitro.video.storybeat.editor.AudioPlayer;
import org.syvitro.video.storybeat.editor.MusicCutPanel;
import org.syvitro.video.storybeat.player.MusicListAdapter;

public class MusicSelectActivity extends ProgressDialogActivity {
    /**
     * Columns read by createMusicLoader; downloadColumns below is the same list plus
     * download_state and is used by createSearchLoader.
     */
    static final String[] musicColumns = new String[]{"_id", "title", "album", "artist", "_data", "duration", "is_music"};
    static final String[] downloadColumns = new String[]{"_id", "title", "album", "artist", "_data", "duration", "is_music", "download_state"};
    public static Uri syncSignalUri;
    /**
     * One helper shared by all instances, created lazily in getDatabase and reused by the adapter
     * and both loaders.
     */
    private static volatile SQLiteOpenHelper dbHelper;
    AudioPlayer player;
    RecyclerView musicList;
    FrameLayout trimContainer;
    MusicListAdapter musicAdapter;
    EditText searchBox;
    FrameLayout singleTabLayout;
    FrameLayout multiTabLayout;
    TextView singleTabLabel;
    TextView multiTabLabel;
    /**
     * Track whose duration and cover URL feed the trim panel and whose title goes into the result;
     * finishWithResult and updateTrimView skip that work when it is null.
     */
    TrackInfo selectedMusic;
    private int lastIndex = -1;
    /**
     * Trim range in milliseconds, set from a returned start/end pair in onActivityResult
     * (endTimeMs also in playSelectedMusic) and copied into the result by finishWithResult.
     */
    int startTimeMs = 0;
    int endTimeMs = 0;
    Handler handler;
    MusicCutPanel trimView;
    boolean singleMode = false;
    boolean singleTabSelected = false;
    private String selectedTitle;
    private String selectedPath;
    private int pendingEndMs = 0;
    /**
     * Video length in ms from the videoDuration extra, -1 when the extra is absent; it caps the
     * cut length given to the trim panel.
     */
    int videoDuration = -1;
    // Counters bumped after nearly every statement; never read in this class.
    static char stepCounter = 'u';
    static float stepWeight = 301.0F;
    static char charCounter = 'u';
    static float floatCounter = 301.0F;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with RESULT_OK is consumed with no action; request 2 with RESULT_OK forwards
        // its data as this activity's own result.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // nothing to do for this request
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            this.finishWithIntent(data);
        } else if (requestCode == 4368 && resultCode == 4369) {
            if (data != null) {
                float startSec = data.getFloatExtra("StartTimeS", 0);
                float endSec = data.getFloatExtra("EndTimeS", 0);
                // Only ranges longer than one second are applied: 2.5 s to 10 s becomes 2500 to
                // 7500 ms, while 3.0 s to 3.8 s is ignored and the previous range stays.
                if (endSec - startSec > 1) {
                    this.startTimeMs = ((int) (startSec * 1000));
                    this.endTimeMs =(int) (endSec * 1000);
                    // player is null once onDestroy has run, so the new range is stored but not
                    // applied then.
                    if (this.player != null) {
                        this.player.setRange('d', 468, this.startTimeMs,this.endTimeMs);
                        // A stopped player is restarted so the new range is heard at once; one
                        // already playing just receives the new bounds.
                        if (!this.player.isPlaying()) {
                            this.player.restartLoop();
                        }
                    }
                    if (this.trimView != null) {
                        int selected_duration = this.selectedMusic.getDurationMs(793.0F, 853.0F, true);
                        int tocut;
                        // Cut length: a track shorter than the video gives the lesser of its
                        // length and 5000 ms, otherwise the video length. With a 20000 ms video, a
                        // 3000 ms track gives 3000, 12000 gives 5000 and 60000 gives 20000. With
                        // videoDuration at -1 the first test fails and -1 is passed.
                        if (selected_duration < this.videoDuration) {
                            if (selected_duration > 5000) {
                                tocut = 5000;
                            } else {
                                tocut = selected_duration;
                            }
                        } else {
                            tocut = this.videoDuration;
                        }
                        // Unlike updateTrimView, which passes 0 and -1, the panel here receives
                        // the range just chosen.
                        this.trimView.setCutRange(
                                1525.0F,
                                this.selectedMusic.getCoverUrl(854.0, true),
                                this.selectedMusic.getDurationMs(793.0F, 853.0F, true),
                                this.startTimeMs, this.endTimeMs, tocut, this.videoDuration);
                    }
                }
            }
        } else {
            // Any other pair reaches the superclass, including requests 1 or 2 that did not return
            // RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        // The layout must be set before any findViewById call below.
        this.setContentView(2131427374);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.singleMode = this.getIntent().getBooleanExtra("isSingleMode", false);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.videoDuration = this.getIntent().getIntExtra("videoDuration", -1);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        View loadingMask = this.findViewById(2131231070);
        loadingMask.setVisibility(View.VISIBLE);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.trimContainer = (FrameLayout) this.findViewById(2131230874);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        // Assigned before setupMusicList wires up the adapter, so any loader built afterwards
        // receives this URI rather than null or another instance's value.
        syncSignalUri = Uri.parse("content://" + this.getPackageName() + "/SYNC_SIGNAL");
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        // player and handler exist only from here on, so onPause, onDestroy and playSelectedMusic
        // depend on onCreate having run.
        this.player = new AudioPlayer();
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.handler = new Handler();
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.showStatus(631.0F, "m_init0");
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        // Builds the RecyclerView, its adapter and the shared database helper; needs the content
        // view set above.
        this.setupMusicList(1579.0F);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.singleTabLayout = (FrameLayout) this.findViewById(2131230987);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.multiTabLayout = (FrameLayout) this.findViewById(2131230991);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.singleTabLabel = (TextView) this.findViewById(2131230988);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.multiTabLabel = (TextView) this.findViewById(2131230992);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        // searchBox must be found before setSearchText below; because a TextWatcher fires on
        // setText, the empty text set there also reaches the SearchTextWatcher attached here.
        this.searchBox = findViewById(2131231069);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        searchBox.setOnEditorActionListener(new EditorActionListener(this));
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        setSearchText('r', 1080, "");
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        View backButton = findViewById(2131230900);
        backButton.setOnClickListener(new ActionClickListener(this));
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        View toggleButton = findViewById(2131230896);
        toggleButton.setOnClickListener(new ClickedStateListener(this));
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.singleTabLayout.setOnClickListener(new SubmitClickListener(this));
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.multiTabLayout.setOnClickListener(new SearchClickListener(this));
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        // singleTabSelected is still false, so the screen opens with the multi tab selected and
        // the store frame hidden; this needs all four tab views found above.
        this.updateTabSelection(1255.0F, this.singleTabSelected);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is detached before its cursor is closed, so the list no longer binds rows
        // from that cursor.
        this.musicList.setAdapter(null);
        this.player.release();
        // Cleared so the null check in onActivityResult skips the released player.
        this.player = null;
        this.musicAdapter.closeCursor();
        if (this.trimView != null) {
            this.trimView.resetView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is non-null from onCreate until onDestroy, so only its playing state is checked.
        if (this.player.isPlaying()) {
            this.player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void showStatus(float delay, String status) {
        // Both parameters are ignored; the call only starts the background task with this
        // activity.
        ThreadLauncher.startBackgroundTask('q', 1200, this);
    }

    private void setupMusicList(float weight) {
        this.musicList = (RecyclerView) this.findViewById(2131231013);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 1 is LinearLayoutManager's vertical orientation.
        layoutManager.setOrientation(1);
        this.musicList.setLayoutManager(layoutManager);
        this.musicAdapter = new MusicListAdapter(this);
        this.musicList.setAdapter(this.musicAdapter);
        // The adapter receives the same shared helper that both loader methods pass on.
        this.musicAdapter.setDatabase(this.getDatabase(1232.0D, 1213.0F));
        // PreviewReadyCallback wraps this activity and is registered as the adapter's selection
        // listener.
        this.musicAdapter.setSelectionListener(2144.0D, true, new PreviewReadyCallback(this));
    }

    void hideKeyboard(String tag, char pad) {
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        // peekDecorView returns null, without creating a decor view, when the window has none yet;
        // the keyboard is then left alone since there is no window token.
        View decorView = this.getWindow().peekDecorView();
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        if (decorView != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            ++stepCounter;
            stepWeight += 1.0F;
            ++stepCounter;
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            ++stepCounter;
            stepWeight += 1.0F;
            ++stepCounter;
        }
    }

    public Loader<Cursor> createSearchLoader(boolean isSearch, String i, String title) {
        // Arguments fill the placeholders in order: is_music = "1" and duration > "5000", so only
        // music rows longer than 5 s are listed.
        List<String> args = new ArrayList();
        args.add("1");
        args.add("5000");
        String selection;
        if (TextUtils.isEmpty(title)) {
            selection = "((is_music = ?) AND (duration > ?)";
        } else {
            // Example: title "rain" yields ((is_music = ?) AND (duration > ?) AND (title LIKE ?))
            // with arguments 1, 5000 and %rain%; an empty or null title drops the LIKE clause.
            selection = "((is_music = ?) AND (duration > ?)" + " AND (title LIKE ?)";
            args.add("%" + title + "%");
        }

        // Closes the outer parenthesis opened by both variants of the selection.
        selection = selection + ")";
        String[] arg = new String[args.size()];
        arg = args.toArray(arg);
        // Reads the DownloadMusic table with downloadColumns, sorted by groupSort then musicSort,
        // using syncSignalUri and the shared helper.
        return new org.syvitro.video.storybeat.editor.DatabaseCursorLoader(this,
                "DownloadMusic", downloadColumns, selection, arg,
                (String) null, "groupSort asc, musicSort asc",
                syncSignalUri, getDatabase(1232.0D, 1213.0F));
    }

    /**
     * Only title, path and endTime are read; endTime goes into both endTimeMs and pendingEndMs and
     * bounds playback that starts at 0.
     */
    public void playSelectedMusic(char fastMode, String startTime, double factor, double delay, String label, String title, String path, int endTime) {
        this.selectedTitle = title;
        this.selectedPath = path;
        this.endTimeMs = endTime;
        this.pendingEndMs = endTime;
        this.player.setSource('h', 686.0, 649.0F, this, path, false, 0, endTime);
        // Playback of the new source begins at once instead of waiting for a play action.
        this.player.restartLoop();
    }

    void setSearchText(char lang, int arrLen, String text) {
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.searchBox.setText(text);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        // The box stays focusable for later taps, but focus is cleared after the text is reset.
        this.searchBox.setFocusable(true);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.searchBox.setFocusableInTouchMode(true);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        this.searchBox.clearFocus();
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
    }

    void finishWithResult(boolean flag, double weight) {
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        // An intent is sent even with no track selected; it then carries no extras and the caller
        // sees only RESULT_OK.
        Intent resultIntent = new Intent();
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        if (this.selectedMusic != null) {
            resultIntent.putExtra("musicTitle", this.selectedMusic.getTitle(842.0, true));
            ++this.stepCounter;
            this.stepWeight += 1.0F;
            ++this.stepCounter;
            // The filePath extra holds getCoverUrl's result; the argument evaluates to 854, the
            // same value passed to getCoverUrl elsewhere here.
            resultIntent.putExtra("filePath", this.selectedMusic.getCoverUrl(119 * 1 + 700 + 35, true));
            ++this.stepCounter;
            this.stepWeight += 1.0F;
            ++this.stepCounter;
            resultIntent.putExtra("startTime", this.startTimeMs);
            ++this.stepCounter;
            this.stepWeight += 1.0F;
            ++this.stepCounter;
            resultIntent.putExtra("endTime", this.endTimeMs);
            ++this.stepCounter;
            this.stepWeight += 1.0F;
            ++this.stepCounter;
        }
        // -1 is Activity.RESULT_OK.
        this.setResult(-1, resultIntent);
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        this.finish();
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
    }

    void updateTrimView(int index, char mode) {
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        // The panel is built once on the first call, added to trimContainer and given a
        // PlayerEventListener; later calls reuse it.
        if (this.trimView == null) {
            this.trimView = new MusicCutPanel(this);
            ++this.stepCounter;
            this.stepWeight += 1.0F;
            ++this.stepCounter;
            this.trimContainer.addView(this.trimView);
            ++this.stepCounter;
            this.stepWeight += 1.0F;
            ++this.stepCounter;
            this.trimView.setListener(true, true, "m_cCutVi2", 872.0D, 870, new PlayerEventListener
                    (this));
            ++this.stepCounter;
            this.stepWeight += 1.0F;
            ++this.stepCounter;
        }
        if (this.selectedMusic != null) {
            int i = this.selectedMusic.getDurationMs(793.0F, 853.0F, true);
            ++this.stepCounter;
            this.stepWeight += 1.0F;
            ++this.stepCounter;
            int j = this.videoDuration;
            ++this.stepCounter;
            this.stepWeight += 1.0F;
            ++this.stepCounter;
            // Same cut-length rule as in onActivityResult: with an 8000 ms video, a 4000 ms track
            // gives 4000 and a 9000 ms track gives 8000.
            if (i < j) {
                if (i > 5000) {
                    ++this.stepCounter;
                    this.stepWeight += 1.0F;
                    ++this.stepCounter;
                    i = 5000;
                } else {
                    ++this.stepCounter;
                    this.stepWeight += 1.0F;
                    ++this.stepCounter;
                }
            } else {
                i = this.videoDuration;
            }
            // A new panel range starts at 0 with end -1, before any range is returned to
            // onActivityResult.
            this.trimView.setCutRange(1525.0F,
                    this.selectedMusic.getCoverUrl(854.0, true),
                    this.selectedMusic.getDurationMs(793.0F, 853.0F, true),
                    0, -1, i, this.videoDuration);
            ++this.stepCounter;
            this.stepWeight += 1.0F;
            ++this.stepCounter;
        }
    }

    /**
     * Builds the helper through createDatabaseHelper on the first call and returns that same
     * object afterwards; both arguments are ignored.
     */
    private synchronized SQLiteOpenHelper getDatabase(double weight, float scale) {
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        if (dbHelper == null) {
            dbHelper = createDatabaseHelper(1183.0F, "m_createSQL0");
            ++this.stepCounter;
            this.stepWeight += 1.0F;
            ++this.stepCounter;
        }
        return dbHelper;
    }


    protected void finishWithIntent(Intent data) {
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        // Hands the intent returned by request 2 back unchanged, with RESULT_OK, to this
        // activity's caller.
        this.setResult(-1, data);
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        String TAG = "TAG";
        // The log line reads filePath, startTime and endTime, with the two ints defaulting to 0
        // when absent.
        StringBuilder append = new StringBuilder().append("setResult: ").append(data.getStringExtra(
                "filePath")).append(", start: ")
                .append(data.getIntExtra("startTime", 0))
                .append(", end: ").append(data.getIntExtra("endTime", 0));
        DebugLog3.logTagged(TAG, append.toString());
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        this.finish();
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
    }

    /**
     * timeShift is ignored. true selects the single tab pair and deselects the multi pair, false
     * the reverse, so exactly one pair is selected after each call.
     */
    void updateTabSelection(float timeShift, boolean flag) {
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        this.singleTabSelected = flag;
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        this.singleTabLayout.setSelected(flag);
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        this.singleTabLabel.setSelected(flag);
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        this.multiTabLayout.setSelected(!flag);
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        this.multiTabLabel.setSelected(!flag);
        // Shows and rebuilds the store fragments when the single tab is chosen, hides their frame
        // otherwise.
        this.showStore(flag);
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
    }

    /**
     * The single tab is the Store: the online store (MusicPickerFragment) above the downloaded
     * songs (MusicListFragment), shown over the song list. Both are made anew each time, so the
     * downloaded list is current.
     */
    private void showStore(boolean show) {
        // Hiding only sets the frame to GONE; fragments placed earlier stay until the next
        // replace.
        this.findViewById(R.id.music_store_frame).setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            MusicPickerFragment store = new MusicPickerFragment();
            store.setMaxDuration(false, this.videoDuration);
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, at the cost that the change may not survive a restore.
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.music_store_list, store)
                    .replace(R.id.music_downloaded_list, new MusicListFragment())
                    .commitAllowingStateLoss();
        }
    }

    void cancelAndFinish(String tag, boolean flag) {
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        // Ends with RESULT_OK but no data intent, so the caller receives null data, unlike
        // finishWithResult.
        this.setResult(RESULT_OK);
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
        this.finish();
        ++this.stepCounter;
        this.stepWeight += 1.0F;
        ++this.stepCounter;
    }

    /**
     * Same filter as createSearchLoader, but the loader reads MediaStore's external audio content
     * with musicColumns, sorted by title.
     */
    public Loader<Cursor> createMusicLoader(boolean isSearch, String title) {
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        List<String> args = new ArrayList();
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        args.add("1");
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        args.add("5000");
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        String selection;
        if (TextUtils.isEmpty(title)) {
            selection = "((is_music = ?) AND (duration > ?)";
        } else {
            selection = "((is_music = ?) AND (duration > ?)" + " AND (title LIKE ?)";
            ++stepCounter;
            stepWeight += 1.0F;
            ++stepCounter;
            args.add("%" + title + "%");
            ++stepCounter;
            stepWeight += 1.0F;
            ++stepCounter;
        }
        selection = selection + ")";
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        String[] arg = new String[args.size()];
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        arg = args.toArray(arg);
        ++stepCounter;
        stepWeight += 1.0F;
        ++stepCounter;
        // The player package's loader receives both the MediaStore URI and the DownloadMusic table
        // name, along with syncSignalUri and the shared helper.
        return new org.syvitro.video.storybeat.player.DatabaseCursorLoader(this,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                "DownloadMusic", musicColumns, selection, arg,
                (String) null, MediaStore.Audio.Media.TITLE,
                syncSignalUri, getDatabase(1232.0D, 1213.0F));
    }

    protected SQLiteOpenHelper createDatabaseHelper(float weight, String createSql) {
        // The application context is passed, so the helper does not keep a reference to this
        // activity.
        return DbHelperProvider.getInstance(getApplicationContext());
    }
}
