package org.syvitro.video.storybeat.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.TextItem;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.editor.AbstractGlFilter;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.editor.FilterFactory;
import org.syvitro.video.storybeat.editor.FilterGroup;
import org.syvitro.video.storybeat.media.PlainFilter;
import org.syvitro.video.storybeat.media.Stage;
import org.syvitro.video.storybeat.media.VideoExporter;
import org.syvitro.video.storybeat.save.param.ImageInfoRes;
import org.syvitro.video.storybeat.save.param.SaveParam;

/**
 * The slideshow player. It walks the clip list (ClipList) on a clock: the position in ms on the
 * timeline runs forward while playing, picks the clip under it, plays a video clip's own sound
 * through a MediaPlayer and the music through a second one, and hands each clip's frame to its
 * listeners. In the editor it is the preview view (R.id.coditor_player) and shows the current
 * frame; export builds it headless with VideoPlayer(context, true) and draws the frames itself.
 */
public class VideoPlayer extends FrameLayout {
    static float tickCount = 0.0F;
    static float frameTicks = 0.0F;
    static Object lastTag = null;
    static float tickA = 0.0F;
    static float tickB = 0.0F;
    static float stepCount = 0.0F;
    static float passCount = 0.0F;
    static Object tickRef = null;
    static Object pendingRef = null;

    /** The whole frame, as the effects draw over it: positions and texture coordinates. */
    static final FloatBuffer FULL_QUAD = floats(-1F, -1F, 1F, -1F, -1F, 1F, 1F, 1F);
    static final FloatBuffer FULL_QUAD_TEXTURE = floats(0F, 0F, 1F, 0F, 0F, 1F, 1F, 1F);

    static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Time between two steps of the playback loop, in ms. */
    static final int FRAME_MS = 40;

    public enum PlaybackState { IDLE, SEEKING, PLAYING }

    /** The clip index and state handed to the render handler with message 256. */
    public static class PlaybackSlot {
        public int index;
        public PlaybackState state;

        public PlaybackSlot(int index, PlaybackState state) {
            this.index = index;
            this.state = state;
        }
    }

    /** Receives the frames loaded for a clip. */
    public interface FrameListener {
        void onFramesReady(List<Bitmap> frames);
    }

    /** Gets the video clip's progress while it plays. */
    public interface CompletionListener {
        void onProgress();
    }

    /** What the editor screen hears from the player. */
    public interface Listener {
        /** The playhead moved to timeMs on the timeline. */
        void syncProgress(int timeMs);

        /** Music loaded: start, length, start in percent, 100, path, and the two volumes. */
        void onLayoutChanged(int startMs, int totalMs, int startPercent, int max, String path, float volume, float volume2);

        /** The music range is now startMs to endMs. */
        void onRangeChanged(int startMs, int endMs);

        /** Playback started (true) or stopped (false). */
        void onDragStateChanged(boolean playing);

        /** The clip under the playhead is now this index. */
        void onSlide(int index);
    }

    /** What a renderer hears from the player: the frame and how to draw it. */
    public interface PlayerListener {
        void onProgress(int progress);

        void onPrepared();

        void onFrame(Bitmap frame);

        void onRenderParams(int startMs, int totalMs, int startPercent, int max, String path, float volume, float volume2);

        void onStateChanged(int rotation, boolean flipH, boolean flipV);

        void onError(String error);

        void onClipChanged(Filter filter);

        void onClipSelected(int index);

        void onSeek(int position);

        void onPlayingChanged(boolean playing);

        void onComplete();

        void onStop();

        void onDuration(int duration);

        void onColor(int color);

        void onSizeChanged(int width, int height);

        void onLoopChanged(boolean loop);

        void onMuteChanged(boolean mute);
    }

    Context appContext;
    /** Main-thread handler for callbacks and posted tasks. */
    Handler handler;
    /** Handler of the playback loop (messages 256, 257, 258, 4096). */
    RenderHandler renderHandler;
    ClipList timeline;
    PlayerListener listener;
    Listener editorListener;
    CompletionListener completionListener;
    /** Plays the sound of the current video clip. */
    MediaPlayer mediaPlayer;
    /** Plays the music. */
    MediaPlayer audioPlayer;
    final Object waitLock = new Object();
    PlaybackState state = PlaybackState.IDLE;
    /** True between construction and release. */
    boolean active = true;
    /** True while the clock runs. */
    boolean running = false;
    boolean prepared = false;
    /** Set by the video player's error listener: the video source cannot be played. */
    boolean preparing = false;
    boolean loopEnabled = false;
    boolean audioEnabled = true;
    boolean pendingSeek2 = false;
    int pendingSeek = -100;
    int clipIndex = -1;
    /** Position inside the current video clip, in ms. */
    int bufferedPercent = 0;
    /** Length of the current video clip, in ms. */
    int durationMs = 0;
    String audioPath;
    int audioStartMs = 0;
    int audioEndMs = -1;
    int audioTotalMs = 0;
    float audioVolume = 1.0F;
    float audioVolume2 = 1.0F;
    float volume = 1.0F;
    long lastFrameTime = 0L;
    Runnable frameTicker;
    Runnable positionUpdater;
    /** Timeline position in ms. */
    int positionMs = 0;
    private long clockStart = 0L;
    private int clockStartPos = 0;
    private final boolean headless;
    private ImageView frameView;
    private Bitmap currentFrame;
    /** The next clip's frame while the export draws a transition. */
    private Bitmap transitionFrame;
    private int loadedFrameIndex = -1;
    int fitState = 3;
    boolean blurBg = true;
    int bgColor = -16777216;
    int blurSize = 16;
    int aspectWidth = 9;
    int aspectHeight = 16;
    int outputWidth = 720;
    int outputHeight = 1280;
    float speed = 1.0F;
    ArrayList<TextItem> overlays;
    Object effects;
    private int layoutWidth = 0;

    public VideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.headless = false;
        init(context);
        this.frameView = new ImageView(context);
        this.frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(this.frameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A player without a view of its own, for export. */
    public VideoPlayer(Context context, boolean headless) {
        super(context);
        this.headless = headless;
        init(context);
    }

    private void init(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = new Handler(Looper.getMainLooper());
        this.renderHandler = new RenderHandler(this, Looper.getMainLooper());
        this.frameTicker = new ProgressTicker(this);
        this.positionUpdater = this.frameTicker;
    }

    // ---- listeners and settings ----

    public void attachListener(boolean enabled, Listener listener) {
        this.editorListener = enabled ? listener : null;
    }

    public void setListener(int p1, int p2, float p3, PlayerListener listener) {
        this.listener = listener;
    }

    /** Sets the preview's aspect ratio, width:height. */
    public void setSize(char p1, int p2, int width, int height) {
        setOffsets(p1, p2, width, height);
    }

    public void setOffsets(char p1, int p2, int width, int height) {
        if (width > 0 && height > 0) {
            this.aspectWidth = width;
            this.aspectHeight = height;
        }
        if (this.timeline != null) {
            this.timeline.updateRange(p1, p2, width, height);
        }
    }

    public void setOutputSize(double p1, boolean p2, int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        if (this.listener != null) {
            this.listener.onSizeChanged(width, height);
        }
    }

    /** Width of the preview in pixels; its height follows the aspect ratio. */
    public void setLayoutWidth(boolean p1, int width) {
        this.layoutWidth = width;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && width > 0) {
            params.width = width;
            params.height = width * this.aspectHeight / this.aspectWidth;
            setLayoutParams(params);
        }
    }

    public int measure(float p1) {
        return this.layoutWidth > 0 ? this.layoutWidth : getWidth();
    }

    public int getStickerCount(char p1, String p2) {
        int width = measure(0.0F);
        return width > 0 ? width * this.aspectHeight / this.aspectWidth : getHeight();
    }

    public int getFitState(String p1, boolean p2) {
        return this.fitState;
    }

    public void setQuality(String p1, boolean p2, int fitState) {
        this.fitState = fitState;
    }

    public boolean isBlurBackground(char p1, char p2, int p3) {
        return this.blurBg;
    }

    public int getBlurSize(String p1, boolean p2) {
        return this.blurSize;
    }

    public void setAspectAndFill(String p1, boolean p2, int blurSize, boolean blurBg) {
        this.blurSize = blurSize;
        this.blurBg = blurBg;
    }

    public int getBackgroundColor(double p1, char p2) {
        return this.bgColor;
    }

    /** Sets the colour drawn behind a clip that does not fill the frame. */
    public void seekToFrame(double p1, char p2, int color) {
        this.bgColor = color;
        if (this.listener != null) {
            this.listener.onColor(color);
        }
    }

    public float getSpeed(boolean p1, int p2, float p3) {
        return this.speed;
    }

    public void setSpecialEffects(int p1, float p2, ArrayList<TextItem> effects) {
        setOverlays(p1, p2, effects);
    }

    public void setOverlays(int p1, float p2, ArrayList<TextItem> effects) {
        this.overlays = effects;
    }

    // ---- clips ----

    public void bindClips(boolean p1, double p2, ClipList clips) {
        setClipList(p1, p2, clips);
    }

    /** A draft's clips are bound the same way; they already carry their saved settings. */
    public void bindDraftClips(String p1, boolean p2, ClipList clips) {
        setClipList(p2, 1112.0, clips);
    }

    public void setClipList(boolean p1, double p2, ClipList clips) {
        this.timeline = clips;
        this.clipIndex = -1;
        this.loadedFrameIndex = -1;
        this.positionMs = 0;
        if (clips != null) {
            clips.runPendingActions(643.0F, true, 672);
            clips.computeDuration(true);
            showPosition(0);
        }
    }

    /** Applies the list edits queued on the clip list, then redraws at the same position. */
    public void refresh(float p1, boolean p2, int p3) {
        this.renderHandler.sendEmptyMessage(4096);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                refreshPosition();
            }
        });
    }

    public void refresh() {
        refresh(643.0F, true, 672);
    }

    void refreshPosition() {
        if (this.timeline == null) {
            return;
        }
        this.timeline.computeDuration(true);
        int duration = getDuration(true);
        if (this.positionMs > duration) {
            this.positionMs = duration;
        }
        this.loadedFrameIndex = -1;
        showPosition(this.positionMs);
    }

    /** Redraws the clip under the playhead, e.g. after the clip images were reloaded. */
    public void setPosition(float p1) {
        refreshClipPair(1339.0F, "m_switchNextVi0");
    }

    public int countClips(boolean p1, double p2) {
        return this.timeline != null ? this.timeline.getClipCount() : 0;
    }

    public int getTrackCount(boolean p1) {
        return countClips(p1, 1082.0);
    }

    /** Length of the clip list as it is now, also before a refresh has redrawn it. */
    public int getDuration(boolean p1) {
        if (this.timeline == null) {
            return 0;
        }
        return Math.max(0, this.timeline.computeDuration(true));
    }

    /** Length of the loaded music in ms (0 without music): the trim panel's range. */
    public int getPosition(boolean p1, double p2) {
        if (this.audioPlayer != null) {
            try {
                this.audioTotalMs = this.audioPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Math.max(0, this.audioTotalMs);
    }

    public int getCurrentPosition(boolean p1, double p2) {
        return getPosition(p1, p2);
    }

    /** The playhead's position on the timeline, in ms. */
    public int getPositionOf(boolean p1, int p2) {
        return this.positionMs;
    }

    public int getIndexAt(char p1, double p2) {
        return this.clipIndex;
    }

    /** Start of clip index on the timeline: the sum of the clips before it (see ClipList). */
    int clipStart(int index) {
        int start = 0;
        for (int i = 0; i < index && this.timeline != null; i++) {
            TimelineClip clip = this.timeline.getClipByIndex(i);
            if (clip != null) {
                start += clip.totalTime;
            }
        }
        return start;
    }

    /** Index of the clip under timeMs, or -1 without clips. */
    int indexAt(int timeMs) {
        int count = this.timeline != null ? this.timeline.getClipCount() : 0;
        if (count == 0) {
            return -1;
        }
        int start = 0;
        for (int i = 0; i < count; i++) {
            TimelineClip clip = this.timeline.getClipByIndex(i);
            if (clip != null) {
                start += clip.totalTime;
            }
            if (timeMs < start) {
                return i;
            }
        }
        return count - 1;
    }

    // ---- playback ----

    public boolean isPlaying() {
        return this.running;
    }

    public void play() {
        if (!this.active || this.timeline == null || this.timeline.getClipCount() == 0) {
            return;
        }
        int duration = getDuration(true);
        if (this.positionMs >= duration) {
            this.positionMs = 0;
        }
        this.running = true;
        this.state = PlaybackState.PLAYING;
        this.clockStart = SystemClock.uptimeMillis();
        this.clockStartPos = this.positionMs;
        showPosition(this.positionMs);
        startPlayback(1039, 1098);
        resyncAudio(2443.0F);
        if (this.editorListener != null) {
            this.editorListener.onDragStateChanged(true);
        }
        if (this.listener != null) {
            this.listener.onPlayingChanged(true);
        }
        this.renderHandler.removeMessages(258);
        this.renderHandler.sendEmptyMessageDelayed(258, FRAME_MS);
    }

    public void pause() {
        boolean wasRunning = this.running;
        if (wasRunning) {
            this.positionMs = clockPosition();
        }
        this.running = false;
        this.state = PlaybackState.IDLE;
        this.renderHandler.removeMessages(258);
        cancelTick(1483.0F, 1520.0);
        pauseVideo();
        pauseAudio(763.0F, 782.0);
        if (wasRunning) {
            if (this.editorListener != null) {
                this.editorListener.onDragStateChanged(false);
                this.editorListener.syncProgress(this.positionMs);
            }
            if (this.listener != null) {
                this.listener.onPlayingChanged(false);
            }
        }
    }

    /** Stops playback and goes back to the start. */
    public void reset() {
        pause();
        seekTo(0);
    }

    /** Plays the slideshow again from its start. */
    public void replay(int p1, float p2) {
        pause();
        seekTo(0);
        play();
    }

    public void restartLoop() {
        replay(936, 985.0F);
    }

    int clockPosition() {
        long elapsed = SystemClock.uptimeMillis() - this.clockStart;
        return this.clockStartPos + (int) (elapsed * this.speed);
    }

    /** One step of the playback loop (message 258): moves the playhead with the clock. */
    void runPlaybackLoop(float p1) {
        if (!this.running) {
            return;
        }
        int duration = getDuration(true);
        int position = clockPosition();
        if (position >= duration) {
            this.positionMs = duration;
            notifyPosition();
            this.running = false;
            this.state = PlaybackState.IDLE;
            if (this.listener != null) {
                this.listener.onComplete();
            }
            if (this.editorListener != null) {
                this.editorListener.onDragStateChanged(false);
            }
            this.handler.post(new ShutdownTask(this));
            return;
        }
        showPosition(position);
        this.renderHandler.sendEmptyMessageDelayed(258, FRAME_MS);
    }

    /** Message 257: one frame forward, also while paused (export steps the clock this way). */
    void advanceFrame(char p1, double p2) {
        if (this.timeline == null) {
            return;
        }
        showPosition(Math.min(getDuration(true), this.positionMs + FRAME_MS));
    }

    public void seekTo(int timeMs) {
        int duration = getDuration(true);
        int target = Math.max(0, Math.min(timeMs, duration));
        this.state = PlaybackState.SEEKING;
        if (this.running) {
            this.clockStart = SystemClock.uptimeMillis();
            this.clockStartPos = target;
        }
        showPosition(target);
        if (this.running) {
            this.state = PlaybackState.PLAYING;
            startPlayback(1039, 1098);
            resyncAudio(2443.0F);
        } else {
            this.state = PlaybackState.IDLE;
        }
        if (this.listener != null) {
            this.listener.onSeek(target);
        }
    }

    void seekAndSetState(int timeMs, PlaybackState newState) {
        seekTo(timeMs);
        this.state = newState;
    }

    /** Moves the playhead to timeMs: switches the clip when needed and reports the position. */
    void showPosition(int timeMs) {
        this.positionMs = timeMs;
        int index = indexAt(timeMs);
        if (index != this.clipIndex) {
            this.clipIndex = index;
            setOutputSize(true, 1250.0, index, this.state);
        }
        TimelineClip clip = this.timeline != null ? this.timeline.getClipByIndex(index) : null;
        if (clip != null && clip.kind == 0) {
            this.bufferedPercent = (int) clip.startPos + (timeMs - clipStart(index));
        }
        if (this.loadedFrameIndex != index && clip != null) {
            this.loadedFrameIndex = index;
            loadFrame(clip, new FrameShower(index));
        }
        drawOverlays(timeMs, true);
        notifyPosition();
    }

    void notifyPosition() {
        if (this.editorListener != null) {
            this.editorListener.syncProgress(this.positionMs);
        }
        if (this.listener != null) {
            this.listener.onProgress(this.positionMs);
        }
    }

    /** Message 256: the clip under the playhead changed. */
    void setOutputSize(boolean p1, double p2, int index, PlaybackState slotState) {
        TimelineClip clip = this.timeline != null ? this.timeline.getClipByIndex(index) : null;
        if (this.editorListener != null) {
            this.editorListener.onSlide(index);
        }
        if (this.listener != null) {
            this.listener.onClipSelected(index);
            if (clip != null) {
                this.listener.onStateChanged(clip.rotateAngle, clip.flipHorizontal, clip.flipVertical);
                this.listener.onColor(clip.bgColor);
                this.listener.onDuration(clip.totalTime);
            }
        }
        if (clip != null && clip.kind == 0) {
            this.handler.post(new ShowRunnable(this));
        } else {
            this.handler.post(new HideRunnable(this));
        }
        if (this.running) {
            this.handler.post(new PlayerCheckRunnable(this));
        }
        this.handler.post(new StoryResetTask(this));
    }

    /** Loads the frame of clip and hands it to frameListener. */
    void loadFrame(TimelineClip clip, FrameListener frameListener) {
        if (clip.kind == 2 || this.timeline == null) {
            frameListener.onFramesReady(null);
            return;
        }
        if (clip.kind == 0 && !TextUtils.isEmpty(clip.name)) {
            Bitmap frame = videoFrameAt(clip.name, clip.startPos);
            List<Bitmap> frames = null;
            if (frame != null) {
                frames = new ArrayList<>();
                frames.add(frame);
            }
            frameListener.onFramesReady(frames);
            return;
        }
        this.timeline.loadClipBitmap(this.appContext, clip, new BitmapResultForwarder(this, frameListener), false);
    }

    void showFrame(int index, Bitmap frame) {
        if (index != this.clipIndex) {
            return;
        }
        this.currentFrame = frame;
        if (this.frameView != null) {
            TimelineClip clip = this.timeline != null ? this.timeline.getClipByIndex(index) : null;
            this.frameView.setBackgroundColor(clip != null ? clip.bgColor : this.bgColor);
            this.frameView.setImageBitmap(frame);
        }
        if (this.listener != null && frame != null) {
            this.listener.onFrame(frame);
        }
    }

    public Bitmap getCurrentFrame() {
        return this.currentFrame;
    }

    /** Starts the sound of the current clip when it is a video. */
    void startPlayback(int p1, int p2) {
        TimelineClip clip = this.timeline != null ? this.timeline.getClipByIndex(this.clipIndex) : null;
        if (clip == null || clip.kind != 0 || TextUtils.isEmpty(clip.name)) {
            pauseVideo();
            return;
        }
        this.durationMs = clip.endPos < 0 ? clip.duration : (int) clip.endPos;
        playFrom(1183.0F, this.bufferedPercent);
    }

    /** Opens the current video clip and starts it at positionMs (ms inside the video). */
    void playFrom(float p1, int positionMs) {
        TimelineClip clip = this.timeline != null ? this.timeline.getClipByIndex(this.clipIndex) : null;
        if (clip == null || TextUtils.isEmpty(clip.name)) {
            return;
        }
        this.bufferedPercent = positionMs;
        if (this.mediaPlayer != null && clip.name.equals(this.videoPath) && this.prepared && !this.preparing) {
            this.handler.post(new SeekAndStartRunnable(this));
            return;
        }
        releaseVideo();
        try {
            this.videoPath = clip.name;
            this.prepared = false;
            this.preparing = false;
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnPreparedListener(new PreparedListener(this, positionMs));
            this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            this.mediaPlayer.setOnErrorListener(new ErrorFlagListener(this));
            this.mediaPlayer.setDataSource(this.appContext, Uri.parse(clip.name));
            float videoVolume = TextUtils.isEmpty(this.audioPath) ? this.volume : 0.0F;
            this.mediaPlayer.setVolume(videoVolume, videoVolume);
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            this.preparing = true;
        }
    }

    private String videoPath;

    private void pauseVideo() {
        if (this.mediaPlayer != null) {
            try {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseVideo() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mediaPlayer = null;
            this.videoPath = null;
            this.prepared = false;
        }
    }

    /** The video clip ended before the clock moved past it: go on with the next clip. */
    void advanceNext(double p1, float p2) {
        if (this.timeline == null) {
            return;
        }
        int next = this.clipIndex + 1;
        if (next >= this.timeline.getClipCount()) {
            return;
        }
        if (this.running) {
            int start = clipStart(next);
            if (clockPosition() < start) {
                this.clockStart = SystemClock.uptimeMillis();
                this.clockStartPos = start;
            }
        } else {
            showPosition(clipStart(next));
        }
    }

    /** The video clip ended inside a transition: the clock carries the playhead into it. */
    public void applyEffects(float p1, int p2) {
        pauseVideo();
        drawOverlays(p2, false);
    }

    /**
     * Moves the special effects (particles, mirror, blend...) to timeMs on the timeline, and draws
     * them when draw is set (the preview; in export the exporter's filter group draws them). Each
     * item's filter is made from its name the first time and kept on the item; its clock starts at
     * the time it first comes, and a seek back before that restarts it.
     */
    void drawOverlays(int timeMs, boolean draw) {
        if (this.overlays == null || this.overlays.isEmpty()) {
            return;
        }
        for (TextItem item : this.overlays) {
            if (item == null) {
                continue;
            }
            Filter style = item.getStyle();
            if (style == null) {
                style = VideoExporter.createStyle(this.appContext, item);
                if (style == null) {
                    continue;
                }
                style.init();
                style.onOutputSizeChanged("m_anged012", 'i', 1014, this.outputWidth, this.outputHeight);
                item.setStyle(style);
            }
            if (style instanceof AbstractGlFilter) {
                AbstractGlFilter effect = (AbstractGlFilter) style;
                if (effect.getTexture(0.0, 0.0F, 'k') < 0 || timeMs < effect.getTexture(0.0, 0.0F, 'k')) {
                    effect.setTexture(0.0, 0.0F, 'k', timeMs);
                }
                effect.setStartTime(0.0, 0.0F, 'k', timeMs);
            }
            if (draw) {
                style.drawFrame(-1, FULL_QUAD, FULL_QUAD_TEXTURE);
            }
        }
    }

    public void applyEffects(boolean p1, char p2, boolean p3) {
        refresh();
    }

    void playClip(int p1, char p2, int index, int offsetMs) {
        if (this.timeline == null || index < 0 || index >= this.timeline.getClipCount()) {
            return;
        }
        seekTo(clipStart(index) + Math.max(0, offsetMs));
    }

    void playNextClip(float p1, String p2) {
        playClip(1086, 'u', this.clipIndex + 1, -1);
    }

    void refreshClipPair(float p1, String p2) {
        this.loadedFrameIndex = -1;
        showPosition(this.positionMs);
    }

    /** Warms the image cache with the clips beside the current one. */
    void preloadAdjacent(float p1) {
        if (this.timeline == null) {
            return;
        }
        for (int i = this.clipIndex - 1; i <= this.clipIndex + 1; i += 2) {
            TimelineClip clip = this.timeline.getClipByIndex(i);
            if (clip != null && clip.kind == 1) {
                this.timeline.loadClipBitmap(this.appContext, clip, null, false);
            }
        }
    }

    void scheduleTick(double p1, char p2, boolean p3) {
        this.handler.removeCallbacks(this.frameTicker);
        this.handler.postDelayed(this.frameTicker, 100L);
    }

    void cancelTick(float p1, double p2) {
        this.handler.removeCallbacks(this.frameTicker);
    }

    /** The video clip is no longer playing: its ticker stops. */
    void resetPlayback() {
        cancelTick(1483.0F, 1520.0);
    }

    void safeStop(float p1) {
        pauseVideo();
        pauseAudio(763.0F, 782.0);
    }

    public void selectSlide(int index) {
        playClip(1086, 'u', index, 0);
    }

    public void refreshPreview(String p1, boolean p2, String p3) {
        this.loadedFrameIndex = -1;
        refresh();
    }

    // ---- music ----

    /** Loads the music at path, played from startMs to endMs (-1: to its end). */
    public void loadMusic(char p1, double p2, float p3, String path, int startMs, int endMs) {
        this.audioPath = path;
        this.audioStartMs = Math.max(0, startMs);
        this.audioEndMs = endMs;
        releaseAudio();
        if (this.editorListener != null) {
            this.editorListener.onRangeChanged(this.audioStartMs, endMs);
        }
        if (!TextUtils.isEmpty(path)) {
            this.handler.post(new DataSourceLoader(this, path, this.audioStartMs));
        }
    }

    public void reloadMusic(char p1, double p2, float p3, String path, int startMs, int endMs, boolean p7) {
        loadMusic(p1, p2, p3, path, startMs, endMs);
    }

    public void updateTrackRange(char p1, double p2, float p3, String path, int startMs, int endMs, boolean p7) {
        loadMusic(p1, p2, p3, path, startMs, endMs);
    }

    /** Volumes in percent: the video clips' own sound and the music. */
    public void setMode(boolean p1, int p2, float p3, int videoPercent, int musicPercent) {
        this.volume = videoPercent / 100.0F;
        this.audioVolume = musicPercent / 100.0F;
        this.audioVolume2 = this.audioVolume;
        setSecondaryVolume(996, true);
    }

    /** Music volume on or off. */
    public void setVolume(int p1, float p2, boolean on) {
        this.audioVolume = on ? 1.0F : 0.0F;
        this.audioVolume2 = this.audioVolume;
        setSecondaryVolume(996, true);
    }

    void setSecondaryVolume(int p1, boolean p2) {
        if (this.audioPlayer != null) {
            try {
                this.audioPlayer.setVolume(this.audioVolume, this.audioVolume2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Puts the music where the playhead is, playing or paused like the slideshow. */
    void resyncAudio(float p1) {
        if (this.audioPlayer == null) {
            return;
        }
        try {
            int musicLength = this.audioEndMs > this.audioStartMs ? this.audioEndMs - this.audioStartMs : 0;
            int offset = musicLength > 0 ? this.positionMs % musicLength : this.positionMs;
            this.audioPlayer.seekTo(this.audioStartMs + offset);
            if (this.running) {
                setSecondaryVolume(996, true);
                this.audioPlayer.start();
            } else if (this.audioPlayer.isPlaying()) {
                this.audioPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void pauseAudio(float p1, double p2) {
        if (this.audioPlayer != null) {
            try {
                if (this.audioPlayer.isPlaying()) {
                    this.audioPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseAudio() {
        if (this.audioPlayer != null) {
            try {
                this.audioPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.audioPlayer = null;
        }
    }

    // ---- save ----

    /** The export parameters for the clips, music and look now set on the player. */
    public SaveParam buildSaveParam(boolean p1, int p2) {
        SaveParam param = new SaveParam();
        param.mSrcLists = new ArrayList<ImageInfoRes>();
        if (this.timeline != null) {
            this.timeline.computeDuration(true);
            List<TimelineClip> clips = this.timeline.getClipList(764.0, 769.0F);
            if (clips != null) {
                param.mSrcLists.addAll(clips);
            }
        }
        param.durationMSecs = getDuration(true);
        param.audioPath = this.audioPath;
        param.audioStartMs = this.audioStartMs;
        param.audioEndMs = this.audioEndMs;
        param.audioTotalMSecs = this.audioTotalMs;
        param.audioVolume = this.audioVolume;
        param.fitState = this.fitState;
        param.bgColor = this.bgColor;
        param.blurSize = this.blurSize;
        param.outputWidth = AppConfig.previewWidth;
        param.outputHeight = AppConfig.previewHeight;
        param.videoFPS = AppConfig.frameRate;
        param.specialEffectLists = this.overlays;
        return param;
    }

    // ---- release ----

    /** Stops everything while another screen is on top; play() starts again. */
    public void suspend(int p1, char p2) {
        pause();
        releaseVideo();
        releaseAudio();
    }

    public void release(int p1, char p2) {
        suspend(p1, p2);
    }

    public void release() {
        pause();
        this.active = false;
        this.renderHandler.removeCallbacksAndMessages(null);
        this.handler.removeCallbacksAndMessages(null);
        releaseVideo();
        releaseAudio();
        this.handler.post(new ReleaseRunnable(this));
    }

    // ---- export stepping ----

    public void setTrackIndex(float p1, double p2, int index) {
        if (this.timeline != null && index >= 0 && index < this.timeline.getClipCount()) {
            showPosition(clipStart(index));
        }
    }

    public void setCurrentPosition(boolean p1, int p2, int timeMs) {
        showPosition(Math.max(0, Math.min(timeMs, getDuration(true))));
    }

    /** Moves the playhead to timeMs; fraction is how far the current transition has gone. */
    public void syncProgress(double p1, boolean p2, float fraction, int timeMs) {
        if (this.transitionFrame != null && fraction >= 0.5F && this.listener != null) {
            this.listener.onFrame(this.transitionFrame);
            this.transitionFrame = null;
        }
        setCurrentPosition(p2, 882, timeMs);
    }

    /** Draws clip: its frame goes to the listener. */
    public void renderClip(char p1, int p2, TimelineClip clip) {
        if (clip != null) {
            loadFrame(clip, new FrameShower(this.clipIndex));
        }
    }

    /** The frame of clip, loaded on this thread (null for a colour slide or when it cannot load). */
    Bitmap frameOf(TimelineClip clip) {
        if (clip == null || clip.kind == 2 || this.timeline == null) {
            return null;
        }
        if (clip.kind == 0) {
            return TextUtils.isEmpty(clip.name) ? null : videoFrameAt(clip.name, clip.startPos);
        }
        return this.timeline.getImageSync(1165.0F, 870.0, this.appContext, clip);
    }

    /** Makes the current clip ready to draw and hands its frame to the listener; false if it cannot load. */
    public boolean prepareClip(boolean p1, String p2) {
        TimelineClip clip = this.timeline != null ? this.timeline.getClipByIndex(this.clipIndex) : null;
        if (clip == null) {
            return false;
        }
        Bitmap frame = frameOf(clip);
        if (frame == null && clip.kind != 2) {
            return false;
        }
        this.currentFrame = frame;
        this.loadedFrameIndex = this.clipIndex;
        if (this.listener != null) {
            this.listener.onColor(clip.bgColor);
            if (frame != null) {
                this.listener.onFrame(frame);
            }
        }
        return true;
    }

    /**
     * Makes the transition from the current clip to the next ready: the next clip's frame is loaded
     * (syncProgress shows it from the middle of the transition on). False when there is no next clip.
     */
    public boolean renderTransition(String p1, int p2, int p3, float p4, float p5) {
        TimelineClip next = this.timeline != null ? this.timeline.getClipByIndex(this.clipIndex + 1) : null;
        if (next == null) {
            return false;
        }
        this.transitionFrame = frameOf(next);
        return this.transitionFrame != null || next.kind == 2;
    }

    /** The filters the export draws the current clip with: its colour filter, or a plain one. */
    public FilterGroup getOverlay(float p1) {
        TimelineClip clip = this.timeline != null ? this.timeline.getClipByIndex(this.clipIndex) : null;
        Stage stage = clip != null && clip.getFilterRes() != null ? clip.getFilterRes().getFilterType("m_FilterType0", true) : null;
        List<Filter> filters = new ArrayList<>();
        filters.add(stage != null ? FilterFactory.createFilter(638.0, "m_ForT3", 'd', 'b', 't', this.appContext, stage) : new PlainFilter());
        return new FilterGroup(filters);
    }

    /** Single-image mode: how far (0 to 1) the current clip's effect has gone at timeMs into it. */
    public float computeFraction(char p1, double p2, int timeMs) {
        TimelineClip clip = this.timeline != null ? this.timeline.getClipByIndex(this.clipIndex) : null;
        if (clip == null || clip.totalTime <= 0) {
            return 0.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, timeMs / (float) clip.totalTime));
    }

    /** Shows the frames that arrive for clip index, on the main thread. */
    class FrameShower implements FrameListener {
        final int index;

        FrameShower(int index) {
            this.index = index;
        }

        @Override
        public void onFramesReady(final List<Bitmap> frames) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showFrame(index, frames != null && !frames.isEmpty() ? frames.get(0) : null);
                }
            });
        }
    }

    /** The frame of the video at path, timeMs in. */
    static Bitmap videoFrameAt(String path, long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(Math.max(0L, timeMs) * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
