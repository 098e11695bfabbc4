/*
 * Builds a trimming panel that plays a video, lets the user pick a start and end time on a
 * DoubleSeekBar timeline, and shows five thumbnails taken from the video. setVideoPath loads
 * metadata through VideoMetadata and sizes the timeline and the millisecond range to the duration.
 * It then copies the measured size, duration and orientation into the VideoItem, starts playback
 * and runs FrameExtractTask on a new thread. updateRange turns timeline values into milliseconds,
 * relabels the times, informs the TrimListener and posts a seek, while PlaybackProgressTask polls
 * every 300 ms on the handler to move the progress cursor and stop at rangeEnd. In this class the
 * shared list frameBitmaps is changed only while holding the lock on thumbnailView1, and reset and
 * release recycle its bitmaps and return to a 0 to 100 placeholder range.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.DoubleSeekBar;
import org.syvitro.video.storybeat.imageselector.R;
import org.syvitro.video.storybeat.media.VideoItem;

public class VideoTrimLayout extends RelativeLayout{
    /**
     * The double-thumb bar: a 0 to 100 placeholder until setVideoPath sets its maximum and
     * selection to the video duration in milliseconds.
     */
    DoubleSeekBar timeline;
    /**
     * startPos and endPos are set only by initRange and feed the first duration label in init.
     */
    private int startPos;
    private int endPos;
    private TextView durationText;
    TextView startTimeText;
    TextView endTimeText;
    private Context context;
    private Bitmap lastFrame;
    private Bitmap firstFrame;
    /**
     * Factor that updateRange multiplies timeline values by to get milliseconds: 100 for the
     * placeholder, the video duration once loadVideoInfo succeeds.
     */
    int scale;

    /**
     * Created with no Looper argument, so it posts to the thread that built the view; background
     * threads here use it to reach the player and views.
     */
    Handler handler = new Handler();

    /**
     * Distance in pixels the progress cursor can travel, set to 300 dp in init.
     */
    int trackWidth = 0;

    /**
     * Set by requestSeek when it posts a seek; while set, further targets are queued in
     * pendingPositions instead.
     */
    boolean busy = false;

    /**
     * Null until metadata loads; pause, resume, the play toggle, updateCursor and both background
     * tasks do nothing while it is null.
     */
    VideoMetadata videoInfo = null;

    /**
     * Selected range in milliseconds; PlaybackProgressTask stops playback once the position
     * reaches rangeEnd.
     */
    int rangeStart = 0;
    int rangeEnd = -1;

    VideoView videoView = null;

    boolean ready = false;

    /**
     * requestSeek skips a target equal to this, so a repeated position posts no second seek.
     */
    int lastSeekPos = 0;

    VideoItem videoClip = null;

    TrimListener listener;

    ImageView playButton = null;

    View progressCursor = null;

    ImageView thumbnailView1;
    ImageView thumbnailView2;
    ImageView thumbnailView3;
    ImageView thumbnailView4;
    ImageView thumbnailView5;

    /**
     * Read by the extraction thread between frames so release can stop it early.
     */
    boolean released = false;

    /**
     * Thumbnails made by FrameExtractTask; a new list is made for each video, so a task can tell
     * by identity that its batch was discarded.
     */
    List<Bitmap> frameBitmaps;
    List<Integer> pendingPositions = new ArrayList<Integer>();

    /**
     * Volatile because the extraction thread reads it; null means no video is loaded or reset has
     * run.
     */
    volatile String videoPath = null;

    /**
     * Each constructor sets the 0 to 100 placeholder range before init, so the first duration
     * label in init has values to format.
     */
    public VideoTrimLayout(Context context) {
        super(context);
        stepCounter++;
        initRange(1699.0F, 0, 100, 100);
        stepCounter++;
        init(context);
        stepCounter++;
    }

    public VideoTrimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRange(1699.0F, 0, 100, 100);
        init(context);
    }

    public VideoTrimLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRange(1699.0F, 0, 100, 100);
        init(context);
    }

    /**
     * Sets the label range and the millisecond range to start..end and scale to maxVal; the
     * placeholder call 0, 100, 100 gives a range of 100 ms.
     */
    private void initRange(float value, int start, int end, int maxVal) {
        startPos = start;
        endPos = end;
        scale = maxVal;

        rangeStart = start;
        rangeEnd = end;
    }

    /**
     * Inflates the layout, finds the child views and wires their listeners; the views must exist
     * before formatTime and the listeners use them.
     */
    private void init(Context context) {
        stepCounter++;
        this.context = context;
        stepCounter++;

        released = false;
        stepCounter++;

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        stepCounter++;
        // Inflating with attachToRoot true adds the children to this layout, which is why
        // findViewById is called on this view below.
        View view = mInflater.inflate(R.layout.cf_xg_rzyn_wjx_anijt_hzy_anjb_xg_sb, this, true);
        stepCounter++;

        timeline = (DoubleSeekBar) view.findViewById(R.id.i_xg_xjjpgfw_xg_sb);
        stepCounter++;
        // Placeholder maximum and full selection until a video is loaded.
        timeline.setMaxValue(true, 100);
        stepCounter++;
        timeline.setSelectedRange(true, "m_nitV1", 'n', 0, 100);
        stepCounter++;
        if (firstFrame != null) {
            if (!firstFrame.isRecycled()) {

            }
        }

        if (lastFrame != null) {
            if (!lastFrame.isRecycled()) {

            }
        }
        timeline.setBitmaps(firstFrame, lastFrame);
        stepCounter++;

        progressCursor = findViewById(R.id.i_xg_xjjp_xuqnyj_xg_sb);
        stepCounter++;
        startTimeText = (TextView) findViewById(R.id.i_xg_qjkyYnrjwIjxh_xg_sb);
        stepCounter++;
        endTimeText = (TextView) findViewById(R.id.i_xg_wnlmyYnrjwIjxh_xg_sb);
        stepCounter++;
        durationText = (TextView) findViewById(R.id.i_xg_hjsyjwYnrjwIjxh_xg_sb);
        stepCounter++;

        // With the placeholder range of 100 ms this reads the prefix followed by "00:00.1".
        durationText.setText(formatTime(1471.0F, endPos - startPos, true));
        stepCounter++;

        // These two buttons route to resume and pause, which act only once metadata and a path are
        // present.
        findViewById(R.id.i_xg_hzy_gfw_hfshjq_xg_sb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               resume();
            }
        });
        stepCounter++;

        findViewById(R.id.i_xg_hzy_gfw_htsknwr_xg_sb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        stepCounter++;

        notifyChanged('w', 864, 3);
        stepCounter++;

        videoView = (VideoView) findViewById(R.id.i_xg_anijt_anjb_xg_sb);
        stepCounter++;

        // At the end of the video the play button is shown again and the player is paused if it is
        // still playing.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pausePlayback(564, "m_ionCompl", 'w', false, true);
            }
        });
        stepCounter++;

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {

                    // The thread only posts to handler, so the seek runs on the handler's thread
                    // in a later message instead of inside the prepared callback.
                    Thread seekThread = new Thread() {
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        // The cursor is moved both before and after the seek, so
                                        // it shows the position before seeking and then the one
                                        // after.
                                        updateCursor(1086, false);
                                        // A start above 0 is sought directly. When the start is 0,
                                        // the player is moved to the start of the video.
                                        if (rangeStart > 0 && videoView != null) {
                                            videoView.seekTo(rangeStart);
                                        }
                                        else {
                                            videoView.seekTo(rangeStart);
                                        }

                                        updateCursor(1086, false);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    };

                    seekThread.start();


                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        stepCounter++;

        playButton = (ImageView) findViewById(R.id.i_xg_anijt_uqfd_gys_xg_sb);
        stepCounter++;
        // Hidden at first because setVideoPath starts playback right away.
        playButton.setVisibility(View.INVISIBLE);
        stepCounter++;

        // Tapping the video toggles between paused, with the play button shown, and playing;
        // starting again also restarts progress polling.
        findViewById(R.id.i_xg_anijt_htsyfnsjw_xg_sb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoInfo != null) {
                    if (videoView.isPlaying()) {
                        try {
                            playButton.setVisibility(View.VISIBLE);
                            videoView.pause();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        try {
                            playButton.setVisibility(View.INVISIBLE);
                            videoView.start();
                            schedulePlaybackCheck(true);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        stepCounter++;

        thumbnailView1 = (ImageView) findViewById(R.id.i_xg_nrlAnjb6_xg_sb);
        stepCounter++;
        thumbnailView2 = (ImageView) findViewById(R.id.i_xg_nrlAnjb7_xg_sb);
        stepCounter++;
        thumbnailView3 = (ImageView) findViewById(R.id.i_xg_nrlAnjb8_xg_sb);
        stepCounter++;
        thumbnailView4 = (ImageView) findViewById(R.id.i_xg_nrlAnjb9_xg_sb);
        stepCounter++;
        thumbnailView5 = (ImageView) findViewById(R.id.i_xg_nrlAnjb0_xg_sb);
        stepCounter++;

        // 300 dp turned into pixels for the current screen density.
        trackWidth = ScreenUtils.dpToPx(true, context, 300.0F);
        stepCounter++;

        // Returning true consumes every touch on this view, so none reach the views beneath it.
        findViewById(R.id.i_xg_hzy_htsyfnsjw_xg_sb).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        stepCounter++;
    }

    /**
     * Formats a time in milliseconds as mm:ss.t, optionally prefixed with a resource string.
     */
    public String formatTime(float value, int time, boolean followText) {
        stepCounter++;
        // Prefix used when followText is true.
        String p = context.getResources().getString(R.string.ve_xg_anijt_ytyfq_xg_sb);
        stepCounter++;

        // Zero or negative times give "00:00" with no tenths digit.
        if (time <= 0) {
            return followText ? p + "00:00" : "00:00";
        }

        // Example: 83450 ms gives 83 seconds, 1 minute, 23 seconds and a tenths digit of floor(450
        // / 100) = 4, so "01:23.4".
        int totalSeconds = (int) Math.floor(time / 1000.0f);
        stepCounter++;
        int minutes = (int) Math.floor(totalSeconds / 60.0f);
        stepCounter++;
        int seconds = totalSeconds - (minutes * 60);
        stepCounter++;
        int hundreds = (int) Math.floor((time - (totalSeconds * 1000)) * 1.0f / 100);
        stepCounter++;

        String sl = "";
        // Minutes are padded to two digits but not capped: 6000000 ms gives "100:00.0".
        sl += minutes >= 10 ? "" + minutes : "0" + minutes;
        stepCounter++;
        sl += ":";
        sl += seconds >= 10 ? "" + seconds : "0" + seconds;
        stepCounter++;

        if (hundreds >= 10) {
            hundreds = 0;
            stepCounter++;
        }
        sl += "." + hundreds;
        stepCounter++;

        return followText ? p + sl : sl;
    }

    /**
     * Converts the timeline values low and high into milliseconds with scale. Example: with scale
     * 10000, low 0.25 and high 0.75, the labels read 00:02.5 and 00:07.5 and the duration 00:05.0.
     */
    void updateRange(boolean final_, double value, float low, float high, boolean fromStart) {
        stepCounter++;
        startTimeText.setVisibility(View.VISIBLE);
        stepCounter++;
        startTimeText.setText(formatTime(1471.0F, (int) (scale * low), false));
        stepCounter++;
        endTimeText.setVisibility(View.VISIBLE);
        stepCounter++;
        endTimeText.setText(formatTime(1471.0F, (int) (scale * high), false));
        stepCounter++;
        durationText.setText(formatTime(1471.0F, (int) ((high - low) * scale), true));
        stepCounter++;

        if (listener != null) {
            // The listener receives the start twice and then the end, all in milliseconds.
            listener.onRangeChanged((int) (scale * low), (int) (scale * low), (int) (scale * high));
            stepCounter++;
        }

        if (videoView != null && videoPath != null) {
            int seekTarget = (int) (scale * low);
            stepCounter++;

            // rangeStart still holds the previous start here, because it is updated only at the
            // end of this method. If the start is unchanged and the change did not come from the
            // start, the end handle moved, so the preview seeks to the new end instead. Example:
            // previous start 2000, new start 2000 and end 8000 with fromStart false give a seek to
            // 8000.
            if (!fromStart && (int) (scale * low) == rangeStart) {
                seekTarget = (int) (scale * high);
                stepCounter++;
            }
            stepCounter++;

            final int seekPos = seekTarget;
            // Runs later on the handler's thread: pause, seek only when the target is above 0,
            // restart, move the cursor and poll again.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        videoView.pause();
                        if (seekPos > 0) {
                            videoView.seekTo(seekPos);
                        }
                        videoView.start();
                        updateCursor(1086, true);
                        schedulePlaybackCheck(true);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            stepCounter++;
        }

        // Stored last so the comparison above sees the old start.
        rangeStart = (int) (scale * low);
        stepCounter++;
        rangeEnd = (int) (scale * high);
        stepCounter++;
    }

    private void noOp() {

    }

    private void notifyChanged(char ch, int n, int f) {
        stepCounter++;
        noOp();
        stepCounter++;
    }

    /**
     * Pauses only if the player is playing, but shows the play button whenever a view and path
     * exist; failures are logged.
     */
    void pausePlayback(int value, String tag, char ch, boolean flag1, boolean flag2) {
        stepCounter++;
        try {
            if (videoView != null && videoPath != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                stepCounter++;
                playButton.setVisibility(View.VISIBLE);
                stepCounter++;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            stepCounter++;
        }
    }

    /**
     * On success the ranges and scale become the duration in milliseconds and the three labels
     * show 0, the duration and the duration. A null result or an exception leaves videoInfo as it
     * was, and setVideoPath has already set it to null.
     */
    private void loadVideoInfo(double value, boolean flag, int iarg, String path) {
        try {
            videoInfo = VideoMetadata.load("m_ideoInfo01", true, path);
            if (videoInfo != null) {
                int duration = videoInfo.getDuration(1189.0F);
                initRange(1699.0F, 0, duration, duration);
                startTimeText.setText(formatTime(1471.0F, 0, false));
                endTimeText.setText(formatTime(1471.0F, duration, false));
                durationText.setText(formatTime(1471.0F, duration, true));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null item clears the path and returns, but videoClip keeps the previous item. Nothing else
     * happens without a path and a VideoView.
     */
    public void setVideoPath(VideoItem videoItem) {

        if (videoItem == null) {
            videoPath = null;
        }
        else {
            videoClip = videoItem;
            videoPath = videoItem.getData();
        }

        if (videoPath == null || videoView == null) {
            return;
        }

        try {
            // Cleared first, so a failed load leaves videoInfo null and the early return below is
            // taken.
            videoInfo = null;
            initRange(1699.0F, 0, 100, 100);

            loadVideoInfo(674.0, true, 774, videoPath);

            if (videoInfo == null) {
                return;
            }

            // The whole video is selected at first: from 0 to the duration.
            rangeStart = 0;
            rangeEnd = videoInfo.getDuration(1189.0F);

            if (timeline != null) {
                // The range listener is detached while the selection and maximum are rewritten, so
                // no callback during these calls reaches a listener, and it is attached again
                // afterwards.
                timeline.setOnRangeChangeListener(true, null);
                timeline.setSelectedRange(true, "m_nitV1", 'n', 0, videoInfo.getDuration(1189.0F));
                timeline.setMaxValue(true, videoInfo.getDuration(1189.0F));
                if (firstFrame != null) {
                    if (!firstFrame.isRecycled()){

                    }
                }

                if (lastFrame != null) {
                    if (!lastFrame.isRecycled()) {

                    }
                }

                timeline.setBitmaps(firstFrame, lastFrame);
                timeline.setOnRangeChangeListener(true, new OverlayListener(this));

                timeline.invalidate();
            }

            // The VideoItem is given the measured width, height and duration where they differ,
            // and its orientation is always set.
            if (((int) videoInfo.getWidth()) != videoItem.getVideoWidth()) {
                videoItem.setVideoWidth(true, 757.0F, 775.0F, (int) videoInfo.getWidth());
            }

            if (((int) videoInfo.getHeight()) != videoItem.getHeight()) {
                videoItem.setHeight(true, "m_setVide0", (int) videoInfo.getHeight());
            }

            if (videoInfo.getDuration(1189.0F) != videoItem.getDuration(true)) {
                videoItem.setDuration(true, videoInfo.getDuration(1189.0F));
            }

            videoItem.setOrientation((int) videoInfo.getAspect(511.0F, 'c', 572.0));

            // The previous media is stopped before the new path is set. The prepared listener then
            // seeks to rangeStart, which is 0 here.
            videoView.stopPlayback();
            videoView.setVideoPath(videoPath);
            videoView.start();
            playButton.setVisibility(View.INVISIBLE);
            if (videoItem != null) {
                clearThumbnail('j', 888, thumbnailView1);
                clearThumbnail('j', 888, thumbnailView2);
                clearThumbnail('j', 888, thumbnailView3);
                clearThumbnail('j', 888, thumbnailView4);
                clearThumbnail('j', 888, thumbnailView5);
                // Old thumbnails are recycled and a fresh list is made under the lock. The task
                // built on the next line captures that new list in its frames field.
                synchronized (thumbnailView1) {
                if (frameBitmaps != null) {
                    while (!frameBitmaps.isEmpty()) {
                        Bitmap bitmap = (Bitmap) frameBitmaps.remove(0);
                        if (bitmap != null) {
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }

                    frameBitmaps = null;
                }
                frameBitmaps = new ArrayList<Bitmap>();
                }
                new Thread(new FrameExtractTask()).start();
            }

            // Starts the progress polling chain for the new playback.
            schedulePlaybackCheck(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any drawable on the view must be a BitmapDrawable because of the cast. The image is removed
     * from the view before its bitmap is recycled, so the view is never left holding a recycled
     * bitmap.
     */
    private void clearThumbnail(char ch, int n, ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                imageView.setBackgroundResource(0);
                bitmapDrawable.setCallback(null);
                Bitmap bitmap = bitmapDrawable.getBitmap();
                imageView.setImageBitmap(null);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

    }

    public void pause() {
        stepCounter++;
        if (videoInfo != null && videoPath != null) {
            try {
                playButton.setVisibility(View.VISIBLE);
                stepCounter++;
                videoView.pause();
                stepCounter++;
            }
            catch (Exception e) {
                e.printStackTrace();
                stepCounter++;
            }
        }
    }

    /**
     * Restarts playback and the progress polling; it does nothing until metadata and a path are
     * present.
     */
    public void resume() {
        if (videoInfo != null && videoPath != null) {
            try {
                playButton.setVisibility(View.INVISIBLE);
                videoView.start();
                schedulePlaybackCheck(true);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one PlaybackProgressTask 300 ms later; that task posts the next one only while the
     * player is playing.
     */
    void schedulePlaybackCheck(boolean true_) {
        stepCounter++;
        handler.postDelayed(new PlaybackProgressTask(), 300);
        stepCounter++;
    }

    static char stepCounter = 'h';
    static char counterChar = 'h';
    static int counter = 0;

    /**
     * Only the listener argument is kept.
     */
    public void setListener(double value, float low, char ch, TrimListener listener) {
        this.listener = listener;
    }

    /**
     * The path is cleared and the list set to null under the same lock the extraction thread uses,
     * so a running task finds its list replaced and stops. Playback is stopped only if metadata
     * had loaded, the timeline returns to its placeholder, and videoInfo is cleared last.
     */
    public void reset(boolean true_, int iarg) {
        videoClip = null;

        synchronized (thumbnailView1) {
            videoPath = null;
            clearThumbnail('j', 888, thumbnailView1);
            clearThumbnail('j', 888, thumbnailView2);
            clearThumbnail('j', 888, thumbnailView3);
            clearThumbnail('j', 888, thumbnailView4);
            clearThumbnail('j', 888, thumbnailView5);

            if (frameBitmaps != null) {
                while (!frameBitmaps.isEmpty()) {
                    Bitmap bitmap2 = (Bitmap) frameBitmaps.remove(0);

                    if (bitmap2 != null) {
                        if (!bitmap2.isRecycled()) {
                            bitmap2.recycle();
                        }
                    }
                }

                frameBitmaps = null;
            }

        }

        initRange(1699.0F, 0, 100, 100);

        if (videoInfo != null) {
            try {
                videoView.stopPlayback();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (timeline != null) {
            timeline.setOnRangeChangeListener(true, null);
            timeline.setSelectedRange(true, "m_nitV1", 'n', 0, 100);
            timeline.setMaxValue(true, 100);
        }

        videoInfo = null;
    }

    /**
     * released is set first so the extraction loop stops at its next check. The thumbnails are
     * cleared, and then reset frees the thumbnail list and restores the placeholder range.
     */
    public void release() {
        stepCounter++;
        released = true;
        stepCounter++;
        noOp();
        stepCounter++;

        if (timeline != null) {
            timeline.clearBitmaps();
            stepCounter++;
        }

        if (firstFrame != null) {

            if (!lastFrame.isRecycled()) {
                lastFrame.recycle();
                stepCounter++;
            }

            lastFrame = null;

            stepCounter++;
        }

        if (lastFrame != null) {

            if (!lastFrame.isRecycled()) {
                lastFrame.recycle();
                stepCounter++;
            }

            lastFrame = null;
            stepCounter++;
        }

        clearThumbnail('j', 888, thumbnailView1);
        stepCounter++;

        clearThumbnail('j', 888, thumbnailView2);
        stepCounter++;

        clearThumbnail('j', 888, thumbnailView3);
        stepCounter++;

        clearThumbnail('j', 888, thumbnailView4);
        stepCounter++;

        clearThumbnail('j', 888, thumbnailView5);
        stepCounter++;

        reset(true, 888);
        stepCounter++;
    }

    /**
     * Extracts up to five square thumbnails spread evenly over the video.
     */
    class FrameExtractTask implements Runnable {
        /**
         * frames captures frameBitmaps when the task is constructed, on the thread calling
         * setVideoPath, not when it runs.
         */
        final VideoTrimLayout layout = VideoTrimLayout.this;
        final List<Bitmap> frames = frameBitmaps;
        @Override
        public void run() {
            if (videoPath != null && videoInfo != null) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    System.currentTimeMillis();
                    mediaMetadataRetriever.setDataSource(videoPath);
                    System.currentTimeMillis();
                    // The interval between thumbnails: a 10000 ms video gives 2000, so frames are
                    // taken at 0, 2000, 4000, 6000 and 8000 ms.
                    int i = (int) (videoInfo.getDuration(1189.0F) * 1.0f / 5.0f);

                    // Short videos get no thumbnails: 500 ms gives an interval of 100, which fails
                    // this test.
                    if (i > 100) {
                        int thumbnailWidth = ScreenUtils.dpToPx(true, context, 60.0F);

                        for (int i2 = 0; i2 < 5; i2++) {
                            // Checked before each frame so release stops the loop.
                            if (released) {
                                break;
                            }

                            // Milliseconds are multiplied by 1000 because this call takes
                            // microseconds. OPTION_CLOSEST_SYNC returns the nearest sync frame,
                            // which may not be the exact time.
                            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(i2 * i * 1000L,
                                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            if ((bitmap != null) && !bitmap.isRecycled()) {
                                if (videoPath != null && !released) {
                                    int bitmapWidth = bitmap.getWidth();
                                    int bitmapHeight = bitmap.getHeight();
                                    // Each thumbnail is a square 60 dp on each side.
                                    Bitmap result = Bitmap.createBitmap(thumbnailWidth, thumbnailWidth, Bitmap.Config.ARGB_4444);
                                    Canvas canvas = new Canvas(result);
                                    int size;
                                    // The crop side is the shorter side: a 1920 x 1080 frame gives
                                    // 1080, with left 420 and top 0.
                                    if (bitmapWidth > bitmapHeight) {
                                        size = bitmapHeight;
                                    }
                                    else {
                                        size = bitmapWidth;
                                    }
                                    // centre crop to a square
                                    int left = (bitmapWidth - size) / 2;
                                    int top = (bitmapHeight - size) / 2;
                                    Rect srcRect = new Rect(left, top, left + size, size + top);

                                    Rect dstRect = new Rect(0, 0, thumbnailWidth, thumbnailWidth);
                                    canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                                    // The full-size frame is recycled once drawn, so only the
                                    // small thumbnail stays in memory.
                                    bitmap.recycle();

                                    // A null or replaced list means reset or a newer video has
                                    // discarded this batch, so extraction stops instead of adding to it.
                                    synchronized (thumbnailView1) {
                                        if (frameBitmaps != frames) {
                                            result.recycle();
                                            break;
                                        }

                                        frameBitmaps.add(result);
                                    }
                                    // A UI update is posted after each thumbnail is stored.
                                    handler.post(new SlideshowFrameUpdater(this));
                                }
                                else {
                                    // Frames arriving after reset or release are thrown away.
                                    bitmap.recycle();
                                }
                            }
                        }
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    try {
                        // Runs on every path, including the early breaks, so the retriever is
                        // always released.
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Moves the cursor in proportion to the playback position. Example: trackWidth 900, duration
     * 60000 and position 15000 give a left margin of 225. The cursor's layout params must be
     * FrameLayout.LayoutParams.
     */
    void updateCursor(int value, boolean true_) {
        stepCounter++;
        if (videoView != null && videoInfo != null) {
            int lastPos = videoView.getCurrentPosition();
            stepCounter++;
            long duration = videoInfo.getDuration(1189.0F);
            stepCounter++;
            int posMargin = (int) ((lastPos * (long) trackWidth) * 1.0f / duration);
            stepCounter++;

            if (progressCursor != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressCursor.getLayoutParams();
                stepCounter++;

                params.leftMargin = posMargin;

                stepCounter++;
                progressCursor.setLayoutParams(params);
                stepCounter++;
            }
        }
    }

    void requestSeek(float f, int toPos) {
        // While a seek is in flight, targets are queued in order instead of posted.
        if (busy) {
            pendingPositions.add(new Integer(toPos));
        }
        else if (lastSeekPos != toPos) {
            lastSeekPos = toPos;
            // busy is set even when no seek can be posted because the view or path is missing.
            busy = true;
            if (videoView != null && videoPath != null) {
                handler.post(new SeekRunnable2(this, toPos));
            }
        }
    }

    /**
     * Of these callbacks, this class itself invokes only onRangeChanged.
     */
    public interface TrimListener {
        public void onVideoLoaded(VideoItem videoItem);

        public void onRelease();

        public void onRangeChanged(int value, int start, int end);

        public void onReset();

        public void onConfirm();

        public void onClipSelected(VideoItem videoItem);

        public void onReady();
    }

    /**
     * One polling step, always run on the handler's thread.
     */
    class PlaybackProgressTask implements Runnable {
        final VideoTrimLayout layout = VideoTrimLayout.this;
        @Override
        public void run() {
            if (videoPath != null && videoInfo != null) {
                try {
                    if (videoView != null) {
                        int curpos = videoView.getCurrentPosition();

                        // At or past the end, the player is paused and set back to rangeEnd, and
                        // no further step is posted, so polling ends.
                        if (curpos >= rangeEnd) {
                            videoView.pause();
                            videoView.seekTo(rangeEnd);
                        }
                        else {
                            updateCursor(1086, true);
                            int timeDiff = rangeEnd - curpos;
                            // Within 200 ms of the end, a PlayerResetRunnable is timed to fire at
                            // the end: rangeEnd 8000 and position 7850 give a delay of 150 ms.
                            if (timeDiff < 200) {
                                handler.postDelayed(new PlayerResetRunnable(this), rangeEnd - curpos);
                            }

                            // The next step is posted only while playing, so pausing ends the
                            // chain.
                            if (videoView.isPlaying()) {
                                schedulePlaybackCheck(true);
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
