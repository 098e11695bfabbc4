package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.syvitro.video.storybeat.CompositeScene;
import org.syvitro.video.storybeat.EncoderConfig;
import org.syvitro.video.storybeat.FilterChain;
import org.syvitro.video.storybeat.GrayWipeFilter;
import org.syvitro.video.storybeat.ParticleScene;
import org.syvitro.video.storybeat.TextItem;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.editor.AbstractGlFilter;
import org.syvitro.video.storybeat.editor.AssetTextLoader;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.editor.FilterGroup;
import org.syvitro.video.storybeat.editor.MediaResource;
import org.syvitro.video.storybeat.editor.ScaleBlendFilter;
import org.syvitro.video.storybeat.editor.ScreenUtils;
import org.syvitro.video.storybeat.editor.StyleEffect;
import org.syvitro.video.storybeat.editor.TransitionConfig;
import org.syvitro.video.storybeat.player.AdLayerBuilder;
import org.syvitro.video.storybeat.player.AudioSettings;
import org.syvitro.video.storybeat.media.engine.render.player.EncoderSurface;
import org.syvitro.video.storybeat.media.engine.render.player.FrameSource;
import org.syvitro.video.storybeat.player.OverlayItem;
import org.syvitro.video.storybeat.player.ParticleRenderer;
import org.syvitro.video.storybeat.player.SlideRenderer;
import org.syvitro.video.storybeat.player.PlayerConfig;
import org.syvitro.video.storybeat.player.VideoPlayer;
import org.syvitro.video.storybeat.ads.AnimatedEffect;
import org.syvitro.video.storybeat.player.ClipList;
import org.syvitro.video.storybeat.ads.BitmapRenderer;
import org.syvitro.video.storybeat.ads.RadialVignetteFilter;
import org.syvitro.video.storybeat.ads.ReverseFilter;
import org.syvitro.video.storybeat.ads.TransitionState;
import org.syvitro.video.storybeat.save.param.SaveParam;

/**
 * Holds the state of one export run. resetState resets the timing fields, prepareVideoClip and
 * handleNextResource reset the per-clip fields, and the work moves forward through the messages
 * posted to handler and through the renderer callbacks applyTransform, onDone and onFrame.
 */
public class VideoExporter extends AnimatedEffect implements SlideRenderer.FrameListener, FilterMarker {
    private static boolean initialized;
    static float progress = 301.0f;
    /**
     * These three are static, so every exporter shares them. startRecording overwrites them from
     * the single audio file's track, and both AAC encoder configurations and the mix format read
     * them, so values from one export carry into the next unless they are overwritten again.
     */
    public static int audioChannels = 2;
    public static int audioSampleRate = 44100;
    public static int audioBitrate = 128000;
    MediaMetadataRetriever metadataRetriever;
    Thread audioMixThread;
    /**
     * Set only by release. handleNextResource, onResourceReady, encodeAudioFile, feedSilence and
     * drainVideoEncoder check it so that they stop working on codecs that are being torn down.
     */
    public volatile boolean released = false;
    private String outputPath = null;
    boolean isTrimmed = false;
    private MediaExtractor videoExtractor = null;
    private MediaFormat videoTrackFormat = null;
    MediaFormat audioFormat = null;
    private int videoMuxerTrack = -1;
    private EncoderSurface eglSurface = null;
    /**
     * Guards the MediaMuxer.addTrack calls in drainVideoEncoder and drainAudioEncoder. After an
     * audio track is added, notifyAll is called on it.
     */
    final Object muxerLock = new Object();
    long startNanos = 0L;
    SlideRenderer renderer = null;
    FilterChain filterChain = null;
    ArrayList<OverlayItem> imageResList = null;
    boolean hasAudio = false;
    boolean singleImageMode = false;
    int audioEndMs = 0;
    float audioVolume = 1.0f;
    int fitState = 1;
    int bgColor = Color.BLACK;
    ClipList resManager = null;
    int themeSaveType = 0;
    int videoWidth = 0;
    int outputWidth = 0;
    ExportListener exportListener = null;
    boolean inputEnded = false;
    float transitionRatio = 0.0f;
    int frameCount = 0;
    boolean paused = false;
    int audioSampleCount = 0;
    boolean audioEnd = false;
    int curResIndex = 0;
    VideoPlayer glRenderer = null;
    boolean pendingSeek = false;
    boolean audioMixStarted = false;
    int idleCount = 0;
    boolean videoDone = false;
    private boolean videoEncoderReady = false;
    int videoDuration = 0;
    int curVideoStartMs = 0;
    private MediaCodec videoDecoder = null;
    private Surface decoderSurface = null;
    private MediaFormat videoEncodeFormat = null;
    MediaMuxer muxer = null;
    int audioMuxerTrack = -1;
    private MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Set true by startRecording and cleared by onStopRequested. Every encode, decode and render
     * loop checks it on each pass, and a false value usually ends the stage with message 277.
     */
    volatile boolean running = false;
    /**
     * The presentation time of the decoded frame that counts as zero for the current video clip.
     * While phase is 0, applyTransform derives elapsedUs as decodedPtsUs minus this value.
     */
    long firstPtsUs = -1L;
    List<Filter> effects = null;
    ItemListBase frameCallback = null;
    List<OverlayItem> visibleImages = null;
    int audioLayerCount = 0;
    String audioPath = null;
    int audioDurationMs = 0;
    int audioPlayAtMs = 0;
    boolean blurBg = false;
    int timelineOffset = 0;
    SaveParam saveParam = null;
    AdLayerBuilder themeConfig = null;
    int sourceHeight = 0;
    int outputHeight = 0;
    int silentReads = 0;
    boolean reachedEnd = false;
    float transitionRatio2 = 0.4f;
    float[] cropRect = {0.0f, 0.0f, 1.0f, 1.0f};
    int stallCount = 0;
    /**
     * Holds the largest video presentation time written to the muxer, set in drainVideoEncoder.
     * drainAudioEncoder writes only audio samples at or before it, and encodeAudioFile stops
     * reading the WAV once its pts passes it, so the audio never runs past the video.
     */
    long lastAudioPtsUs = -1L;
    boolean flipped = false;
    int encoderStallCount = 0;
    /**
     * Microseconds into the current clip. While a video clip decodes it comes from frame
     * timestamps; for still clips and transitions it grows by one frame step per rendered frame.
     * handleNextResource folds it into baseTimeMs and resets it to 0.
     */
    long elapsedUs = 0L;
    // 0 while a video clip decodes; the frame drawn at set-up, before any clip, is not one of its.
    int phase = 1;
    int fadeSteps = 0;
    boolean transitioning = false;
    volatile int audioState = -1;
    Object audioLock = new Object();
    int setupState = 0;
    AudioExporter audioMixer = null;
    long lastProgressMs = 0L;
    private String currentVideoPath = null;
    int clipDurationMs = 0;
    int clipEndMs = -1;
    private MediaCodec videoEncoder = null;
    MediaCodec audioEncoder = null;
    boolean muxerReady = false;
    private SurfaceTexture surfaceTexture = null;
    private MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
    volatile boolean audioEncoding = false;
    long decodedPtsUs = 0L;
    FilterGroup effectGroup = null;
    ArrayList<TextItem> specialEffects = null;
    Context context = null;
    boolean singleAudio = false;
    int audioStartMsCfg = 0;
    int audioTotalMs = 0;
    boolean audioCycle = false;
    int blurSize = 20;
    ArrayList<TimelineClip> inputResources = null;
    String themeName = null;
    int videoRotation = 0;
    FileInputStream pcmStream = null;
    float baseVolume = 1.0f;
    float fadeLevel = 0.6f;
    /**
     * The number of qualifying decoded frames that decodeVideoFrames passes over before the first
     * frame is drawn; the frame after them becomes time zero for the clip.
     */
    int transitionFrames = 2;
    long audioOffsetUs = 0L;
    boolean audioWritten = false;
    long lastWrittenPtsUs = -1L;
    boolean frameReady = false;
    /**
     * Every message send checks this field for null, and release sets it to null, so nothing is
     * posted after teardown.
     */
    Handler handler = new EncoderHandler(this);
    /**
     * Accumulates elapsedUs in handleNextResource, so it holds microseconds despite its name; the
     * callers divide by 1000 to get milliseconds and multiply by 1000 to get nanoseconds.
     */
    long baseTimeMs = 0L;
    /**
     * When set, drainVideoEncoder drops encoded frames and flushes the encoder instead of writing
     * them, and applyTransform reposts a PlayerReleaseTask up to 10 times in a row. resetState
     * clears it.
     */
    boolean skipWrite = false;
    float aspectRatio = 1.0f;
    int silenceCount = 0;
    String tmpAudioPath = null;
    long lastUpdateTime = -1L;
    float lastFadeRatio = -1.0f;

    /**
     * With a null saveParam the constructor returns at once and resManager stays null, so a later
     * startRecording fails its precondition and posts 277.
     */
    public VideoExporter(Context context, SaveParam saveParam) {
        this.context = context;
        this.saveParam = saveParam;
        if (this.saveParam == null) {
            return;
        }
        this.released = false;
        this.inputResources = saveParam.mInputResAar;
        this.resManager = new ClipList();
        // ClipList receives the input clips here; every later duration, clip count and clip lookup
        // goes through resManager.
        this.resManager.setClips(764.0d, 781.0f, this.inputResources);
        this.currentVideoPath = null;
        this.outputPath = saveParam.outputFileName;
        this.curVideoStartMs = 0;
        this.clipEndMs = -1;
        this.specialEffects = saveParam.specialEffectLists;
        this.videoEncoderReady = false;
        this.imageResList = saveParam.imags;
        this.outputWidth = saveParam.outputWidth;
        this.outputHeight = saveParam.outputHeight;
        this.audioPath = saveParam.audioPath;
        this.singleAudio = saveParam.isSingleAudio;
        this.singleImageMode = saveParam.isSingleImageMode;
        String audioPath = this.audioPath;
        if (audioPath != null) {
            try {
                // A background audio path that does not exist on disk is dropped, and hasAudio
                // becomes false. If the existence check throws, the path is kept.
                if (!new File(audioPath).exists()) {
                    this.audioPath = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.audioPath != null) {
                this.hasAudio = true;
            } else {
                this.hasAudio = false;
            }
            this.audioStartMsCfg = saveParam.audioStartMs;
            this.audioEndMs = saveParam.audioEndMs;
            this.audioPlayAtMs = saveParam.audioPlayAtMs;
            this.audioTotalMs = saveParam.audioTotalMSecs;
            this.audioVolume = saveParam.audioVolume;
            this.audioCycle = saveParam.audioCycle == 1;
            // An end of -1 means the whole file. For example, a total of 60000 ms with a start of
            // 5000 gives an end of 60000 and a duration of 55000 ms.
            if (this.audioEndMs == -1) {
                this.audioEndMs = this.audioTotalMs;
            }
            this.audioDurationMs = this.audioEndMs - this.audioStartMsCfg;
            int totalDuration = this.resManager.computeDuration(true);
            // Audio longer than the timeline is cut to fit it. With a timeline of 30000 ms and a
            // start of 5000, the end becomes 35000 and the duration 30000 ms. A total of 1 ms or
            // less leaves the audio untouched.
            if (totalDuration > 1 && this.audioDurationMs > totalDuration) {
                int audioStart = this.audioStartMsCfg;
                this.audioEndMs = totalDuration + audioStart;
                this.audioDurationMs = this.audioEndMs - audioStart;
            }
        }
        this.themeName = saveParam.themeName;
        this.themeSaveType = saveParam.themeSaveType;
        if (!TextUtils.isEmpty(this.themeName)) {
            // Loads config.json from the theme folder; the saved theme type decides the loader's
            // boolean flag.
            PlayerConfig config = AssetTextLoader.loadJson(1082.0d, 1201.0f, this.context,
                    this.themeName + File.separator + "config.json", this.themeSaveType == 0, PlayerConfig.class);
            if (config != null) {
                // A theme config newer than AdLayerBuilder.layerCount is ignored, and the constructor
                // stops here.
                if (AdLayerBuilder.layerCount < config.flags) {
                    return;
                }
                this.themeConfig = new AdLayerBuilder();
                this.themeConfig.applyConfig(true, 'h', "m_init0", this.context, config, this.themeName, this.themeSaveType == 0);
                PlayerConfig loadedConfig = this.themeConfig.currentConfig;
                if (loadedConfig != null) {
                    // Binds each clip's transitionId, and its transition resource's transitionId,
                    // to the first theme item whose index matches. Ids below 0 are left unbound,
                    // and an id with no match keeps its current transition.
                    List<TransitionConfig> transitions = loadedConfig.items;
                    if (transitions != null) {
                        ArrayList<TimelineClip> clips = this.inputResources;
                        if (clips != null) {
                            for (TimelineClip clip : clips) {
                                if (clip.transitionId >= 0) {
                                    for (TransitionConfig transition : transitions) {
                                        if (clip.transitionId == transition.index) {
                                            clip.transition = transition;
                                            break;
                                        }
                                    }
                                }
                                MediaResource transRes = clip.getTransRes();
                                if (transRes != null && transRes.transitionId >= 0) {
                                    for (TransitionConfig transition : transitions) {
                                        if (transRes.transitionId == transition.index) {
                                            transRes.transition = transition;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Theme settings reach the clip list only when a config loaded and passed the
                // layer check above.
                this.resManager.applySettings(1381.0f, this.themeConfig);
            }
        }
    }

    /**
     * Seeks the current extractor to the sync frame at or before the clip's trimmed start
     * (curVideoStartMs converted to microseconds). It returns false only when the seek throws;
     * with no extractor it returns true.
     */
    private boolean seekToStart(double settleMs, char which) {
        progress += 1.0f;
        MediaExtractor mediaExtractor = this.videoExtractor;
        if (mediaExtractor != null) {
            try {
                mediaExtractor.seekTo(this.curVideoStartMs * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                progress += 1.0f;
            } catch (Exception unused) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves to the next clip. It adds the finished clip's time to baseTimeMs, frees the previous
     * decoder and extractor, tells the GL renderer the new position and track, and then dispatches
     * on the clip kind. After the last clip it posts 276.
     */
    final void handleNextResource(float src) {
        if (this.glRenderer == null) {
            return;
        }
        this.reachedEnd = false;
        this.frameReady = false;
        if (this.released) {
            Log.e("VideoUtils", "handlerNextRes but called release");
            return;
        }
        int nextIndex = this.curResIndex + 1;
        this.curResIndex = nextIndex;
        // elapsedUs must be added before it is reset, or the next clip's timestamps would restart
        // from the previous clip's start. For example, 2,000,000 plus 3,000,000 gives a base of
        // 5,000,000 µs.
        this.baseTimeMs += this.elapsedUs;
        this.elapsedUs = 0L;
        releaseVideoDecoder(1364.0d, true);
        // The position handed over is the base in milliseconds plus 2. A base of 5,000,000 µs
        // gives 5002.
        this.glRenderer.setCurrentPosition(true, 882, ((int) (this.baseTimeMs / 1000)) + 2);
        this.glRenderer.setTrackIndex(1015.0f, 1076.0d, this.curResIndex);
        // curResIndex is compared after the increment, so the message fires once the index equals
        // the clip count.
        if (this.curResIndex >= this.resManager.getClipCount()) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(276);
            }
            return;
        }
        TimelineClip clipByIndex = this.resManager.getClipByIndex(nextIndex);
        if (clipByIndex != null) {
            int clipFitState = clipByIndex.mFitState;
            this.fitState = clipFitState;
            this.blurSize = clipByIndex.blurSize;
            // A blurred background is used only for fit states above 2, the same states that
            // setupEncoderAndMuxer and prepareVideoClip treat as letterboxed.
            this.blurBg = clipFitState > 2 && clipByIndex.isBlurBg();
            this.bgColor = clipByIndex.getBgColor();
            this.glRenderer.setQuality("m_State01", true, this.fitState);
            this.glRenderer.setAspectAndFill("m_rSize01", true, this.blurSize, this.blurBg);
            this.glRenderer.seekToFrame(764.0d, 'r', this.bgColor);
            // Kind 0 is a video file. It is decoded only when it has a non-empty name; otherwise
            // 273 is posted. Every other kind is drawn by renderTransition.
            if (clipByIndex.kind == 0) {
                String clipName = clipByIndex.name;
                if (clipName != null && !TextUtils.isEmpty(clipName)) {
                    onResourceReady(554.0d, 'p', 559.0f, "m_dle1", true, clipByIndex);
                    return;
                }
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(273);
                }
                return;
            }
            renderTransition(756, 'l', 'm', clipByIndex);
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(273);
        }
    }

    private void pauseRender(float in) {
        EncoderSurface encoderSurface = this.eglSurface;
        if (encoderSurface != null) {
            encoderSurface.pause(1405.0f);
        }
    }

    /**
     * Static forwarders like this one call the matching instance method with the same arguments
     * and add no logic of their own.
     */
    static void access$21800(VideoExporter exporter, String path, float start) {
        exporter.prepareAudioMix(path, start);
    }

    /**
     * Draws the outgoing transition at the end of the current clip, after its body has rendered.
     * The last clip, a clip without a transition resource or time, and a resource whose title id
     * is the excluded one skip straight to message 273.
     */
    final void startTransition(double val, char dir) {
        progress += 1.0f;
        if (this.glRenderer == null) {
            return;
        }
        this.frameReady = false;
        progress += 1.0f;
        this.reachedEnd = false;
        progress += 1.0f;
        TimelineClip clipByIndex = this.resManager.getClipByIndex(this.curResIndex);
        progress += 1.0f;
        if (clipByIndex != null && this.curResIndex != this.resManager.getClipCount() - 1) {
            MediaResource transRes = clipByIndex.getTransRes();
            progress += 1.0f;
            if (transRes != null && clipByIndex.getTransTime() > 0 && transRes.getTitleRes(true, 1170) != 2131558755) {
                this.frameCount = 0;
                progress += 1.0f;
                // A failed transition setup still posts 273, the same message as the no-transition
                // path, so the timeline carries on.
                if (!this.glRenderer.renderTransition("m_er014", 654, 690, 649.0f, 691.0f)) {
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(273);
                        progress += 1.0f;
                    }
                    return;
                }
                this.effectGroup = this.glRenderer.getOverlay(1711.0f);
                progress += 1.0f;
                applyEffects(true, 'm', true, false);
                progress += 1.0f;
                notifyProgress(true, 902.0d, (int) ((this.baseTimeMs + this.elapsedUs) / 1000));
                progress += 1.0f;
                // The renderer draws through the new overlay group only after the effects and
                // overlay images have been re-applied to it for the current time.
                this.renderer.setFilter(this.effectGroup);
                pauseRender(1405.0f);
                progress += 1.0f;
                // Setting frameCount above transitionFrames makes onDone treat the frames as real
                // content, and phase 1 keeps applyTransform from deriving time out of decoder
                // timestamps.
                this.frameCount = this.transitionFrames + 1;
                progress += 1.0f;
                this.phase = 1;
                progress += 1.0f;
                this.frameReady = true;
                progress += 1.0f;
                progress += 1.0f;
                int transTime = clipByIndex.getTransTime();
                progress += 1.0f;
                // The transition occupies the last transTime milliseconds of the clip. With a
                // totalTime of 3000 and a transTime of 500 it starts at 2500 ms, and at an elapsed
                // 2750 ms the ratio is (2750 - 2500) / 500 = 0.5.
                int transStartMs = clipByIndex.totalTime - transTime;
                progress += 1.0f;
                // Integer division: 30 fps gives 33 ms, so each rendered frame advances elapsedUs
                // by 33,000 µs.
                int frameStepMs = 1000 / this.saveParam.videoFPS;
                progress += 1.0f;
                float ratio = 0.0f;
                // Negative ratios, from frames before the transition start, are clamped to 0, and
                // values over 1 to 1. The loop ends when the ratio passes 1 or elapsed time passes
                // the clip's totalTime.
                while (this.running && ratio <= 1.0f) {
                    ratio = (((int) (this.elapsedUs / 1000)) - transStartMs) * 1.0f / transTime;
                    progress += 1.0f;
                    progress += 1.0f;
                    float clampedRatio;
                    if (ratio < 0.0f) {
                        progress += 1.0f;
                        clampedRatio = 0.0f;
                    } else {
                        clampedRatio = ratio;
                    }
                    if (clampedRatio > 1.0f) {
                        progress += 1.0f;
                        clampedRatio = 1.0f;
                    }
                    this.glRenderer.syncProgress(920.0d, true, clampedRatio, (int) ((this.baseTimeMs + this.elapsedUs) / 1000));
                    progress += 1.0f;
                    this.stallCount = 0;
                    progress += 1.0f;
                    this.renderer.renderTwoPasses();
                    progress += 1.0f;
                    this.elapsedUs += (long) (frameStepMs * 1000);
                    progress += 1.0f;
                    if (this.elapsedUs / 1000 > clipByIndex.totalTime) {
                        break;
                    }
                }
                // A stop during the loop posts 277 instead of moving to the next clip.
                if (!this.running) {
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(277);
                        progress += 1.0f;
                    }
                    return;
                }
            }
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(273);
            progress += 1.0f;
        }
    }

    static void access$22000(VideoExporter exporter, double opacity, float paddingTop) {
        exporter.resetState(opacity, paddingTop);
    }

    void startAudioThread(float in, double delay) {
        // Does nothing once the export has stopped. Without an audio format it posts 280, and
        // otherwise it starts the ResetStateTask thread only once per recording, because
        // audioMixStarted stays true until startRecording clears it.
        if (this.running) {
            if (this.audioFormat != null) {
                this.audioEnd = false;
                // lastWrittenPtsUs goes back to -1 so that the first audio sample, at time 0,
                // passes the strictly-greater check in drainAudioEncoder.
                this.lastWrittenPtsUs = -1L;
                if (!this.audioMixStarted) {
                    this.audioMixStarted = true;
                    this.audioMixThread = new Thread(new ResetStateTask(this));
                    this.audioMixThread.start();
                }
            } else {
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(280);
                }
            }
        }
    }

    static void access$22300(VideoExporter exporter, boolean flag, int proportion, boolean render, float paddingStart, int loopCount) {
        exporter.decodeVideoFrames(flag, proportion, render, paddingStart, loopCount);
    }

    static void access$22400(VideoExporter exporter, float in, double delay) {
        exporter.startAudioThread(in, delay);
    }

    static void access$22500(VideoExporter exporter, int mode, float offset, float limit, boolean flag, boolean wait) {
        exporter.configureAudioEncoder(mode, offset, limit, flag, wait);
    }

    static void access$22600(VideoExporter exporter, char which, double time, String val, float step, double len, boolean releaseAfter) throws IOException {
        exporter.probeAudioFormat(which, time, val, step, len, releaseAfter);
    }

    static void access$22700(VideoExporter exporter, char kind, double arg) {
        exporter.waitForFrame(kind, arg);
    }

    static boolean access$22800(VideoExporter exporter, boolean flag, boolean endOfStream) {
        return exporter.drainVideoEncoder(flag, endOfStream);
    }

    static void access$22900(VideoExporter exporter, String in, char code) {
        exporter.calcVideoSize(in, code);
    }

    static void access$23000(VideoExporter exporter, int delay, int interval, int x) {
        exporter.releaseCodecs(delay, interval, x);
    }

    /**
     * Entry point of an export. It needs at least one clip and a timeline of 1 ms or more, or it
     * posts 277. It sets up the GL renderer at the output size, takes audio parameters from a
     * single audio file, and then either goes straight to resetState or first hands the settings
     * to a FrameSource.
     */
    public void startRecording(boolean stateRestored, double time, int bitsPerPixel) {
        progress += 1.0f;
        int largestSide = 0;
        this.audioEncoding = false;
        progress += 1.0f;
        ClipList timelinePlayer = this.resManager;
        if (timelinePlayer != null && timelinePlayer.getClipCount() > 0 && this.resManager.computeDuration(true) >= 1) {
            // Odd output dimensions are rounded up to even before anything is sized from them, for
            // example 721 x 1281 becomes 722 x 1282.
            if (this.outputWidth % 2 != 0) {
                this.outputWidth = this.outputWidth + 1;
                progress += 1.0f;
            }
            if (this.outputHeight % 2 != 0) {
                this.outputHeight = this.outputHeight + 1;
                progress += 1.0f;
            }
            this.resManager.updateRange('c', 1008, this.outputWidth, this.outputHeight);
            progress += 1.0f;
            this.glRenderer = new VideoPlayer(this.context, true);
            progress += 1.0f;
            this.glRenderer.setOutputSize(1094.0d, true, this.outputWidth, this.outputHeight);
            progress += 1.0f;
            this.glRenderer.setClipList(true, 1112.0d, this.resManager);
            progress += 1.0f;
            this.glRenderer.setOffsets('c', 1008, this.outputWidth, this.outputHeight);
            progress += 1.0f;
            this.glRenderer.setQuality("m_State01", true, this.fitState);
            progress += 1.0f;
            this.glRenderer.setAspectAndFill("m_rSize01", true, this.blurSize, this.blurBg);
            progress += 1.0f;
            this.glRenderer.seekToFrame(764.0d, 'r', this.bgColor);
            progress += 1.0f;
            // Renderer events are routed back to this exporter through PlayerEventListener.
            this.glRenderer.setListener(1008, 1104, 1057.0f, new PlayerEventListener(this));
            progress += 1.0f;
            ArrayList<TextItem> arrayList = this.specialEffects;
            if (arrayList != null && arrayList.size() > 0) {
                // The renderer receives its own list, so later changes to that list leave
                // specialEffects unchanged.
                ArrayList<TextItem> clipList = new ArrayList<>();
                progress += 1.0f;
                for (TextItem textItem : this.specialEffects) {
                    clipList.add(textItem);
                }
                this.glRenderer.setOverlays(1632, 1663.0f, clipList);
            }
            // Width over height of the rounded output, for example 1080 / 1920 = 0.5625;
            // calcVideoSize reads it when it scales the output down.
            this.aspectRatio = (this.outputWidth * 1.0f) / this.outputHeight;
            progress += 1.0f;
            this.running = true;
            progress += 1.0f;
            this.audioMixStarted = false;
            progress += 1.0f;
            // For a single audio file, the first audio track's bitrate, channel count and sample
            // rate replace the static defaults. A missing key or a failed read keeps the previous
            // value, and a file that cannot be opened keeps all three.
            if (this.singleAudio && !TextUtils.isEmpty(this.audioPath)) {
                MediaExtractor mediaExtractor = new MediaExtractor();
                progress += 1.0f;
                progress += 1.0f;
                MediaFormat trackFormat = null;
                try {
                    mediaExtractor.setDataSource(this.audioPath);
                    progress += 1.0f;
                    progress += 1.0f;
                    for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                        MediaFormat format = mediaExtractor.getTrackFormat(i);
                        progress += 1.0f;
                        String mime = format.getString("mime");
                        progress += 1.0f;
                        if (mime.startsWith("audio/")) {
                            mediaExtractor.selectTrack(i);
                            progress += 1.0f;
                            trackFormat = format;
                            progress += 1.0f;
                            break;
                        }
                    }
                    // The extractor is released before the format is read; the MediaFormat it
                    // returned is still read afterwards.
                    mediaExtractor.release();
                    progress += 1.0f;
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaExtractor.release();
                    progress += 1.0f;
                }
                if (trackFormat != null) {
                    try {
                        if (trackFormat.containsKey("bitrate")) {
                            audioBitrate = trackFormat.getInteger("bitrate");
                            progress += 1.0f;
                        }
                    } catch (Exception unused) {
                    }
                    try {
                        if (trackFormat.containsKey("channel-count")) {
                            audioChannels = trackFormat.getInteger("channel-count");
                            progress += 1.0f;
                        }
                    } catch (Exception unused) {
                    }
                    try {
                        if (trackFormat.containsKey("sample-rate")) {
                            audioSampleRate = trackFormat.getInteger("sample-rate");
                            progress += 1.0f;
                        }
                    } catch (Exception unused) {
                    }
                }
                progress += 1.0f;
                progress += 1.0f;
            }
            // The plain path builds the encoder immediately. The test-support path first passes
            // the largest video clip, or no clip when there is none, together with the frame rate,
            // bitrate and key-frame interval to a FrameSource, and a size listener continues from
            // its result.
            if (!this.saveParam.isNeedTestSupport) {
                resetState(1070.0d, 1069.0f);
                progress += 1.0f;
            } else {
                progress += 1.0f;
                progress += 1.0f;
                String largestPath = null;
                // Picks the video clip with the biggest larger of width and height; ties keep the
                // earlier clip.
                for (TimelineClip mediaClip : this.inputResources) {
                    if (mediaClip != null && mediaClip.kind == 0) {
                        int side = mediaClip.videoWidth;
                        int otherSide = mediaClip.videoHeight;
                        if (side <= otherSide) {
                            side = otherSide;
                        }
                        if (side > largestSide) {
                            largestPath = mediaClip.name;
                            progress += 1.0f;
                            largestSide = side;
                        }
                    }
                }
                FrameSource frameSource = new FrameSource();
                progress += 1.0f;
                if (largestSide > 0 && largestPath != null) {
                    SaveParam saveParam = this.saveParam;
                    frameSource.start(1129.0f, 1092, largestPath, this.outputWidth, this.outputHeight, saveParam.videoFPS,
                            saveParam.videoBPS, saveParam.videoIFI, new VideoSizeListenerOne(this));
                    progress += 1.0f;
                } else {
                    SaveParam saveParam = this.saveParam;
                    frameSource.start(1129.0f, 1092, this.outputWidth, this.outputHeight, saveParam.videoFPS,
                            saveParam.videoBPS, saveParam.videoIFI, new VideoSizeListenerTwo(this));
                    progress += 1.0f;
                }
            }
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(277);
            progress += 1.0f;
        }
    }

    static void access$23200(VideoExporter exporter, float src, int stage, float percent) {
        exporter.updateFadeVolume(src, stage, percent);
    }

    /**
     * Builds the encoding pipeline in a fixed order: format, encoder, muxer, input surface (which
     * also starts the encoder), filter group, SlideRenderer, and then the audio format probe. Any
     * exception releases everything and returns false, and success marks the video encoder ready.
     */
    private boolean setupEncoderAndMuxer(String tag, boolean flag) {
        progress += 1.0f;
        progress += 1.0f;
        boolean success = false;
        try {
            int width = this.outputWidth;
            progress += 1.0f;
            int height = this.outputHeight;
            progress += 1.0f;
            // COLOR_FormatSurface makes the encoder take frames from an input Surface rather than
            // from byte buffers, which createInputSurface relies on.
            this.videoEncodeFormat = MediaFormat.createVideoFormat("video/avc", width, height);
            progress += 1.0f;
            this.videoEncodeFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            progress += 1.0f;
            int videoBPS = this.saveParam.videoBPS;
            progress += 1.0f;
            // A bitrate of 0 or below falls back to estimateBitrate, computed from the output size
            // and frame rate.
            if (videoBPS <= 0) {
                videoBPS = estimateBitrate(true, "m_calcBi0", width, height);
                progress += 1.0f;
            }
            this.videoEncodeFormat.setInteger("bitrate", videoBPS);
            progress += 1.0f;
            this.videoEncodeFormat.setInteger("frame-rate", this.saveParam.videoFPS);
            progress += 1.0f;
            this.videoEncodeFormat.setInteger("i-frame-interval", this.saveParam.videoIFI);
            progress += 1.0f;
            // When no encoder can be created, release runs at once and this returns false.
            // resetState then finds the encoder or muxer missing and posts 277.
            boolean encoderCreated = createEncoder("m_er014", 'i', true, 661.0f, 't', this.videoEncodeFormat);
            progress += 1.0f;
            if (!encoderCreated) {
                progress += 1.0f;
                release();
                progress += 1.0f;
                return false;
            }
            // Output format 0 is MediaMuxer's MPEG-4 container. The muxer cannot start until
            // drainVideoEncoder adds its tracks.
            this.muxer = new MediaMuxer(this.outputPath, 0);
            progress += 1.0f;
            createInputSurface(992.0d, 'e');
            progress += 1.0f;
            pauseRender(1405.0f);
            progress += 1.0f;
            this.effects = new ArrayList<>();
            progress += 1.0f;
            // The group starts with a single plain Filter; later render steps replace it through
            // getOverlay and setFilter.
            this.effectGroup = new FilterGroup(this.effects);
            progress += 1.0f;
            this.filterChain = new FilterChain();
            progress += 1.0f;
            this.effectGroup.setup(841.0f, 1020, 954, true);
            progress += 1.0f;
            this.effectGroup.addFilter(new Filter());
            progress += 1.0f;
            // The source size comes from videoWidth and sourceHeight, which prepareVideoClip sets
            // per clip, so at setup they may still hold 0.
            this.renderer = new SlideRenderer(this, this.effectGroup, this.videoWidth, this.sourceHeight, width, height);
            progress += 1.0f;
            this.renderer.setFrameListener(919.0f, 'i', 'p', this);
            progress += 1.0f;
            this.renderer.setClearColor(true, 0.0f, 0.0f, 0.0f, 1.0f);
            progress += 1.0f;
            // Fit state 2 crops to fill the frame. Every other state fits the whole frame inside
            // it, and states 3 to 5 also clear to the clip background colour instead of black,
            // with each channel scaled to 0..1 (for example 255 becomes 1.0).
            if (this.fitState == 2) {
                this.renderer.setScaleType(BitmapRenderer.ScaleMode.CROP_CENTER);
                progress += 1.0f;
            } else if (this.fitState != 3 && this.fitState != 4 && this.fitState != 5) {
                this.renderer.setScaleType(BitmapRenderer.ScaleMode.FIT_CENTER);
                progress += 1.0f;
            } else {
                this.renderer.setScaleType(BitmapRenderer.ScaleMode.FIT_CENTER);
                progress += 1.0f;
                this.renderer.setClearColor(true, Color.red(this.bgColor) * 1.0f / 255.0f, Color.green(this.bgColor) * 1.0f / 255.0f,
                        Color.blue(this.bgColor) * 1.0f / 255.0f, 1.0f);
                progress += 1.0f;
            }
            this.renderer.prepare(876, 'o', 'g');
            progress += 1.0f;
            this.baseVolume = 1.0f;
            progress += 1.0f;
            this.transitionRatio = 0.0f;
            progress += 1.0f;
            // audioLayerCount is only ever increased here. With a background audio path it counts
            // 1; otherwise it counts the video clips whose metadata reports an audio track.
            if (this.audioPath != null) {
                this.audioLayerCount++;
                progress += 1.0f;
            }
            if (this.audioPath == null) {
                this.audioLayerCount += countAudioResources('t', 883.0f, 854.0d);
                progress += 1.0f;
            }
            if (this.audioLayerCount > 0) {
                this.hasAudio = true;
                progress += 1.0f;
            } else {
                this.hasAudio = false;
                progress += 1.0f;
            }
            // With audio, the progress report gives video 0..0.7 of the range and leaves 0.3 for
            // the audio stages (see updateFadeVolume). The probe fills audioFormat so that
            // drainVideoEncoder can add the audio track before it starts the muxer.
            if (this.hasAudio) {
                this.baseVolume = 0.7f;
                progress += 1.0f;
                this.transitionRatio = 0.3f;
                progress += 1.0f;
                probeAudioFormat('n', 686.0d, "m_dioF2", 643.0f, 674.0d, true);
                progress += 1.0f;
            }
            this.videoEncoderReady = true;
            progress += 1.0f;
            // One frame is drawn through the new renderer as soon as the pipeline is ready.
            this.renderer.renderTwoPasses();
            progress += 1.0f;
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            progress += 1.0f;
            progress += 1.0f;
            release();
            progress += 1.0f;
        }
        if (success) {
            this.videoEncoderReady = true;
            progress += 1.0f;
        }
        return success;
    }

    /**
     * Tears down in a fixed order: pending messages and the handler, then a wait for the audio mix
     * thread, overlay bitmaps, the filter group, the GL renderer, codecs, extractor and muxer, and
     * finally the metadata retriever. It can be reached from setup failures as well as from the
     * caller.
     */
    public void release() {
        Log.e("VideoUtils", "calling release");
        this.released = true;
        try {
            // Each removeMessages call drops pending messages of that code, so queued stage
            // changes do not fire after teardown.
            if (this.handler != null) {
                this.handler.removeMessages(278);
                this.handler.removeMessages(279);
                this.handler.removeMessages(280);
                this.handler.removeMessages(281);
                this.handler.removeMessages(288);
                this.handler.removeMessages(272);
                this.handler.removeMessages(273);
                this.handler.removeMessages(274);
                this.handler.removeMessages(275);
                this.handler.removeMessages(276);
                this.handler.removeMessages(277);
                this.handler.removeMessages(291);
                this.handler = null;
            }
        } catch (Exception unused) {
        }
        try {
            // join blocks the calling thread until the audio mix thread finishes.
            if (this.audioMixThread != null && this.audioMixThread.isAlive()) {
                this.audioMixThread.isInterrupted();
                this.audioMixThread.join();
                this.audioMixThread = null;
                Log.e("VideoUtils", "handleAudioMixThread interrupt");
            }
        } catch (Exception unused) {
        }
        // Bitmaps that are already recycled are only dropped from the item; the rest are recycled
        // first.
        ArrayList<OverlayItem> overlayItems = this.imageResList;
        if (overlayItems != null) {
            for (OverlayItem overlayItem : overlayItems) {
                Bitmap bitmap = overlayItem.bitmap;
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        overlayItem.bitmap.recycle();
                    }
                    overlayItem.bitmap = null;
                }
            }
        }
        Filter filter = this.effectGroup;
        if (filter != null) {
            filter.destroy();
        }
        VideoPlayer videoPlayer = this.glRenderer;
        if (videoPlayer != null) {
            videoPlayer.release();
            this.glRenderer = null;
        }
        // Codec teardown happens after the GL renderer is released.
        releaseCodecs(780, 834, 888);
        MediaMetadataRetriever retriever = this.metadataRetriever;
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.metadataRetriever = null;
        }
    }

    /**
     * Feeds the mixed WAV through the AAC encoder in synchronous mode and writes the result
     * through drainAudioEncoder. On success, or when the preconditions are not met, it posts 288;
     * a read failure posts 277.
     */
    private void encodeAudioFile(float src) {
        if (!this.running) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(277);
            }
            return;
        }
        // The WAV path, an audio format, an encoder and a muxer audio track are all needed;
        // without them no audio is encoded and 288 is posted directly.
        if (!TextUtils.isEmpty(this.tmpAudioPath) && this.audioFormat != null && this.audioEncoder != null && this.audioMuxerTrack != -1) {
            FileInputStream fileInputStream = null;
            boolean failed = true;
            try {
                this.audioEnd = false;
                fileInputStream = new FileInputStream(this.tmpAudioPath);
                // These are the input buffer arrays of the synchronous codec API; index values
                // from dequeueInputBuffer point into this array.
                ByteBuffer[] inputBuffers = this.audioEncoder.getInputBuffers();
                new MediaCodec.BufferInfo();
                byte[] readBuffer = new byte[4096];
                // skip the 44-byte WAV header
                int read = fileInputStream.read(new byte[44]);
                boolean fileEnded = read == -1;
                long ptsUs = 0L;
                int idleTries = 0;
                boolean stopReading = false;
                int totalBytes = 0;
                boolean eosQueued = false;
                while (!eosQueued && !this.released) {
                    Log.e("VideoUtils", "hasCalledRelease:" + this.released);
                    int index = -1;
                    try {
                        index = this.audioEncoder.dequeueInputBuffer(10000L);
                    } catch (Exception unused) {
                    }
                    if (index >= 0) {
                        ByteBuffer byteBuffer = inputBuffers[index];
                        ((Buffer) byteBuffer).clear();
                        int remaining = byteBuffer.remaining();
                        // The read chunk is resized to match each input buffer's free space, so
                        // one read never overfills the buffer. With a max-input-size of 65536 that
                        // can be up to 64 KiB per buffer.
                        if (remaining != readBuffer.length) {
                            readBuffer = new byte[remaining];
                        }
                        if (!fileEnded && !stopReading) {
                            read = fileInputStream.read(readBuffer);
                            if (read == -1) {
                                fileEnded = true;
                            }
                        }
                        // Both the end of the file and the pts cutoff lead to one empty
                        // end-of-stream buffer, after which the loop ends.
                        if (fileEnded || stopReading) {
                            try {
                                this.audioEncoder.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            } catch (Exception unused) {
                            }
                            eosQueued = true;
                            stopReading = true;
                        } else {
                            byteBuffer.put(readBuffer, 0, read);
                            totalBytes += read;
                            try {
                                this.audioEncoder.queueInputBuffer(index, 0, read, ptsUs, 0);
                            } catch (Exception unused) {
                            }
                            double bytes = totalBytes;
                            ptsUs = (long) (bytes / 2.0d / audioChannels * 1000000.0d / audioSampleRate);
                            // pts comes from the bytes consumed, 2 bytes per sample in
                            // audioChannels channels, the format prepareAudioMix asks for: 176400
                            // bytes of stereo at 44100 Hz is 1,000,000 µs. It is computed after queueing, so each buffer carries
                            // the time of the bytes before it and the first buffer gets 0. Once it
                            // passes the video cutoff, the next input buffer carries end of stream
                            // instead of data.
                            if (ptsUs > this.lastAudioPtsUs) {
                                stopReading = true;
                            }
                        }
                        // Output is drained after every queued input buffer so that the encoder's
                        // output queue keeps moving while input is fed.
                        drainAudioEncoder(1116, 1165.0f, false);
                        idleTries = 0;
                    } else if (!this.released) {
                        // When no input buffer is free within 10 ms, output is drained on every
                        // third miss to free the encoder.
                        idleTries++;
                        if (idleTries % 3 == 0) {
                            drainAudioEncoder(1116, 1165.0f, false);
                        }
                    }
                }
                // The final drain waits for the remaining output, up to 50 empty polls in a row.
                if (eosQueued) {
                    drainAudioEncoder(1116, 1165.0f, true);
                }
                failed = false;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (failed) {
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(277);
                }
                return;
            }
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(288);
        }
    }

    public void onStopRequested(float src) {
        // Clearing running makes every loop stop at its next check; a running audio mix is
        // cancelled and dropped.
        this.running = false;
        AudioExporter audioExporter = this.audioMixer;
        if (audioExporter != null) {
            audioExporter.cancel('g', "m_stop0");
            this.audioMixer = null;
        }
    }

    /**
     * Brings time-based content up to the given millisecond: special-effect timing on the
     * renderer, then which overlay images are visible and how opaque they are.
     */
    private void notifyProgress(boolean isComplete, double cond, int index) {
        if (this.glRenderer != null) {
            ArrayList<TextItem> textItems = this.specialEffects;
            if (textItems != null && textItems.size() > 0) {
                this.glRenderer.applyEffects(2803.0f, index);
            }
        }
        ArrayList<OverlayItem> overlayItems = this.imageResList;
        if (overlayItems != null && overlayItems.size() > 0) {
            loadImages(943.0f, 978, index);
        }
        logTiming(1080, 'n', (long) index);
    }

    /**
     * Sets up the AAC encoder in asynchronous mode. The callback gets the single-element arrays as
     * mutable state shared with it: end flags, the last read result, a timestamp and a sample
     * count. A failure posts 277 and closes the open WAV stream.
     */
    void configureAudioEncoder(int desc, float ptsOffset, float maxSamples, boolean nicer, boolean newBufferInfo) {
        this.audioFormat = new MediaFormat();
        this.audioFormat.setString("mime", "audio/mp4a-latm");
        this.audioFormat.setInteger("bitrate", audioBitrate);
        this.audioFormat.setInteger("channel-count", audioChannels);
        this.audioFormat.setInteger("sample-rate", audioSampleRate);
        this.audioFormat.setInteger("max-input-size", 65536);
        // AAC profile 2 is AAC-LC; max-input-size caps each input buffer at 65536 bytes.
        this.audioFormat.setInteger("aac-profile", 2);
        try {
            boolean[] pcmEnded = {false};
            long[] ptsUs = {0L};
            this.audioEnd = false;
            int[] readResult = {0};
            boolean[] endOfStream = {false};
            boolean[] finished = {false};
            int[] sampleCount = {0};
            // The WAV is opened only when a mixed file path exists and the muxer already has an
            // audio track; a file shorter than the header is marked as ended at once.
            if (!TextUtils.isEmpty(this.tmpAudioPath) && this.audioMuxerTrack != -1) {
                this.pcmStream = new FileInputStream(this.tmpAudioPath);
                // skip the 44-byte WAV header
                byte[] header = new byte[44];
                readResult[0] = this.pcmStream.read(header);
                if (readResult[0] == -1) {
                    pcmEnded[0] = true;
                }
            }
            this.audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            // setCallback comes before configure because MediaCodec runs in asynchronous mode only
            // when the callback is set before it is configured.
            this.audioEncoder.setCallback(new AudioEncoderCallback(this, finished, pcmEnded, endOfStream, readResult, ptsUs, sampleCount));
            this.audioEncoder.configure(this.audioFormat, null, null, 1);
            this.audioEncoder.start();
        } catch (Exception e) {
            e.printStackTrace();
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(277);
            }
            FileInputStream stream = this.pcmStream;
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                this.pcmStream = null;
            }
        }
    }

    @Override
    public void onFrame(SurfaceTexture target) {
        // The SurfaceTexture stored here is the one configureDecoder wraps as the decoder's output
        // Surface, so a video clip cannot be decoded before this has run.
        this.surfaceTexture = target;
    }

    /**
     * Runs once per encoder: it needs an encoder and no existing EGL surface. It returns true
     * whenever it tried, including when setup threw and release ran.
     */
    public boolean createInputSurface(double defaults, char in) {
        progress += 1.0f;
        if (isEncoderReady("m_1234", 516, 'v', 564, 554.0d) && this.eglSurface == null) {
            try {
                this.eglSurface = new EncoderSurface(this.videoEncoder.createInputSurface());
                progress += 1.0f;
                // MediaCodec requires createInputSurface between configure and start, so the
                // encoder starts only after the surface exists.
                this.videoEncoder.start();
                progress += 1.0f;
                this.startNanos = System.nanoTime();
                progress += 1.0f;
                this.eglSurface.setPresentationTime(860.0d, 1009.0f, "m_setPres0", 0L);
                progress += 1.0f;
                pauseRender(1405.0f);
                progress += 1.0f;
            } catch (Exception e) {
                e.printStackTrace();
                progress += 1.0f;
                release();
                progress += 1.0f;
            }
            return true;
        }
        return false;
    }

    @Override
    public synchronized void applyTransform(float value, double time) {
        if (isEncoderReady("m_1234", 516, 'v', 564, 554.0d) && !this.paused) {
            if (this.phase < 1) {
                this.elapsedUs = this.decodedPtsUs - this.firstPtsUs;
            }
            // The presentation time is in nanoseconds: a base of 4,000,000 µs plus 500,000 µs
            // gives 4,500,000,000 ns, and notifyProgress gets 4500 ms.
            this.eglSurface.setPresentationTime(860.0d, 1009.0f, "m_setPres0", (this.baseTimeMs + this.elapsedUs) * 1000L);
            // Without frameReady the frame is stamped but not swapped, so nothing reaches the
            // encoder.
            if (this.frameReady) {
                this.eglSurface.swapBuffers(835.0f, 878.0d);
            }
            notifyProgress(true, 902.0d, (int) ((this.baseTimeMs + this.elapsedUs) / 1000L));
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    drainVideoEncoder(true, false);
                } else {
                    drainVideoEncoder(true, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // While writes are being skipped, the next decode is not started; a PlayerReleaseTask
            // is posted instead, up to 10 times in a row, and the counter resets on the next call
            // that falls through.
            if (this.skipWrite && this.running && this.fadeSteps < 10) {
                this.fadeSteps++;
                if (this.handler != null) {
                    this.handler.post(new PlayerReleaseTask(this));
                }
                return;
            }
            this.fadeSteps = 0;
            if (!this.running) {
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(277);
                }
            } else if (this.phase < 1) {
                decodeVideoFrames(true, 540, true, 565.0f, 552);
            }
        }
    }

    /**
     * Rebuilds visibleImages for time t in milliseconds. An item is visible when startTime <= t <=
     * endTime, its opacity comes from a 200 ms window before its end, and its bitmap is loaded
     * from the clip list's cache or decoded from the file. Items outside the window lose their
     * bitmap.
     */
    private void loadImages(float mul, int opacity, int time) {
        progress += 1.0f;
        progress += 1.0f;
        if (this.visibleImages == null) {
            this.visibleImages = new ArrayList<>();
            progress += 1.0f;
        }
        this.visibleImages.clear();
        progress += 1.0f;
        ArrayList<OverlayItem> arrayList = this.imageResList;
        if (arrayList != null && arrayList.size() > 0 && this.resManager != null) {
            Iterator<OverlayItem> it = this.imageResList.iterator();
            while (it.hasNext()) {
                Bitmap bitmap = null;
                OverlayItem next = it.next();
                if (next == null) {
                    continue;
                }
                String path = next.text;
                if (path == null || path.isEmpty()) {
                    continue;
                }
                float startTime = next.startTime;
                float now = time;
                if (startTime <= now) {
                    float endTime = next.endTime;
                    if (now <= endTime) {
                        // With start 0 and end 5000, fadeStart is 4800. At t = 1000 the alpha 1 -
                        // 3800/200 clamps to 0, at 4700 it is 0.5, and from 4800 to 5000 it is 1.
                        // Opacity therefore rises over 4600..4800 and then holds.
                        float fadeLength = 200;
                        float fadeStart = endTime - fadeLength;
                        float alpha;
                        if (fadeStart > startTime) {
                            float untilFade = fadeStart - now;
                            progress += 1.0f;
                            if (untilFade > 0.0f) {
                                alpha = 1.0f - untilFade / fadeLength;
                                progress += 1.0f;
                                if (alpha > 1.0f) {
                                    alpha = 1.0f;
                                } else if (alpha < 0.0f) {
                                    alpha = 0.0f;
                                }
                                progress += 1.0f;
                            } else {
                                alpha = 1.0f;
                            }
                        } else {
                            // An item lasting 200 ms or less has fadeStart at or before its start,
                            // so it stays fully transparent for its whole window.
                            progress += 1.0f;
                            alpha = 0.0f;
                        }
                        next.alpha = alpha;
                        progress += 1.0f;
                        this.visibleImages.add(next);
                        progress += 1.0f;
                        boolean decoded = false;
                        progress += 1.0f;
                        progress += 1.0f;
                        ClipList timelinePlayer = this.resManager;
                        if (timelinePlayer != null) {
                            bitmap = timelinePlayer.loadBitmapByPath(840, 865.0f, next.text);
                            progress += 1.0f;
                        }
                        // A cached bitmap that is missing or recycled is decoded again from the
                        // file, and only a freshly decoded bitmap is put back into the cache.
                        if (bitmap == null || bitmap.isRecycled()) {
                            try (FileInputStream imageStream = new FileInputStream(next.text)) {
                                bitmap = BitmapFactory.decodeStream(imageStream);
                                progress += 1.0f;
                                decoded = true;
                                progress += 1.0f;
                            } catch (Exception e) {
                                e.printStackTrace();
                                progress += 1.0f;
                            }
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            next.bitmap = bitmap;
                            progress += 1.0f;
                            if (decoded) {
                                ClipList bitmapCache = this.resManager;
                                if (bitmapCache != null) {
                                    bitmapCache.putBitmap(722.0d, true, true, next.text, bitmap);
                                    progress += 1.0f;
                                }
                            }
                        }
                        continue;
                    }
                }
                // Items outside their window, or with no path, have their bitmap reference dropped
                // here without being recycled.
                next.bitmap = null;
                progress += 1.0f;
            }
            ItemListBase callback = this.frameCallback;
            if (callback != null) {
                callback.updateItems(true, this.visibleImages);
                throw null;
            }
            return;
        }
    }

    /**
     * Builds the encoding pipeline and resets the export clock, then posts 273 to begin the
     * timeline. If the encoder format, the encoder or the muxer is missing after setup, it posts
     * 277 instead.
     */
    void resetState(double opacity, float paddingTop) {
        progress += 1.0f;
        setupEncoderAndMuxer("m_odec01", true);
        progress += 1.0f;
        if (this.videoEncodeFormat == null || this.videoEncoder == null || this.muxer == null) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(277);
                progress += 1.0f;
            }
            return;
        }
        this.frameReady = false;
        progress += 1.0f;
        progress += 1.0f;
        // The audio cutoff, the write positions and the progress weights start fresh, so values
        // from an earlier run are not reused.
        this.audioOffsetUs = 0L;
        progress += 1.0f;
        this.audioSampleCount = 0;
        progress += 1.0f;
        this.lastAudioPtsUs = -1L;
        progress += 1.0f;
        this.transitionRatio2 = 0.4f;
        progress += 1.0f;
        this.fadeLevel = 0.6f;
        progress += 1.0f;
        this.skipWrite = false;
        progress += 1.0f;
        this.pendingSeek = false;
        progress += 1.0f;
        this.baseTimeMs = 0L;
        progress += 1.0f;
        // Starting at -1 lets handleNextResource's increment land on clip 0.
        this.curResIndex = -1;
        progress += 1.0f;
        this.elapsedUs = 0L;
        progress += 1.0f;
        this.frameCount = -1;
        progress += 1.0f;
        this.phase = 1;
        progress += 1.0f;
        this.frameReady = true;
        progress += 1.0f;
        this.frameReady = false;
        progress += 1.0f;
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(273);
            progress += 1.0f;
        }
    }

    private void renderResource(char dir, int path, TimelineClip clip) {
        VideoPlayer videoPlayer = this.glRenderer;
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.renderClip('g', 1194, clip);
        this.effectGroup = this.glRenderer.getOverlay(1711.0f);
        applyEffects(true, 'm', true, false);
        notifyProgress(true, 902.0d, (int) ((this.baseTimeMs + this.elapsedUs) / 1000));
        this.renderer.setFilter(this.effectGroup);
    }

    /**
     * Builds the audio mix: one track per video clip's sound and one for the background file,
     * mixed into a temporary WAV by an AudioExporter. With no clips, no output path, no timeline
     * or no tracks it posts 280 instead.
     */
    void prepareAudioMix(String in, float start) {
        if (this.inputResources == null || this.inputResources.size() <= 0 || this.resManager == null || this.outputPath == null || this.resManager.computeDuration(true) <= 0) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(280);
            }
            return;
        }
        // Without a configured temp folder it uses a Temp folder beside the output, for example
        // /sdcard/out/a.mp4 gives /sdcard/out/Temp. An output path with no separator past its
        // first character falls back to .tmp on external storage.
        String tmpDirPath = this.saveParam.tmpDirPath;
        if (tmpDirPath == null) {
            int lastIndexOf = this.outputPath.lastIndexOf(File.separator);
            if (lastIndexOf > 0) {
                tmpDirPath = this.outputPath.substring(0, lastIndexOf) + File.separator + "Temp";
            } else {
                tmpDirPath = Environment.getExternalStorageDirectory() + "/.tmp";
            }
        }
        try {
            File file = new File(tmpDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<EncoderConfig> arrayList = new ArrayList<>();
        boolean mixClipAudio = true;
        // A timeline of exactly one clip that has an animation resource, together with a
        // background file, uses only the background audio.
        if (this.inputResources != null && this.inputResources.size() == 1 && this.inputResources.get(0).animRes != null && !TextUtils.isEmpty(this.audioPath)) {
            mixClipAudio = false;
        }
        if (mixClipAudio) {
            for (TimelineClip mediaClip : this.inputResources) {
                if (mediaClip != null && mediaClip.kind == 0) {
                    EncoderConfig encoderConfig = new EncoderConfig();
                    encoderConfig.path = mediaClip.name;
                    // Each video clip's sound starts at the timeline time before that clip minus
                    // 10 ms, floored at 0; a clip starting at 3000 ms is placed at 2990.
                    encoderConfig.startOffset = this.resManager.sumDurationBefore(518.0d, true, 'c', 661.0f, 'b', mediaClip) - 10;
                    if (encoderConfig.startOffset < 0) {
                        encoderConfig.startOffset = 0;
                    }
                    // The clip's playSpeed is passed as the track's volume, and its trim window is
                    // passed in milliseconds.
                    encoderConfig.volume = mediaClip.playSpeed;
                    encoderConfig.trimStartMs = (int) mediaClip.startPos;
                    encoderConfig.trimEndMs = (int) mediaClip.endPos;
                    encoderConfig.loop = false;
                    arrayList.add(encoderConfig);
                }
            }
        }
        if (!TextUtils.isEmpty(this.audioPath)) {
            // The background track starts at 0 with its own trim, volume and loop setting.
            EncoderConfig encoderConfig = new EncoderConfig();
            encoderConfig.path = this.audioPath;
            encoderConfig.startOffset = 0;
            encoderConfig.volume = this.audioVolume;
            encoderConfig.trimStartMs = this.audioStartMsCfg;
            encoderConfig.trimEndMs = this.audioEndMs;
            encoderConfig.loop = this.audioCycle;
            arrayList.add(encoderConfig);
        }
        if (arrayList.size() == 0) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(280);
            }
            return;
        }
        // The temp file name is the hash of a fixed string, so every export writes the same WAV
        // path inside the chosen folder.
        this.tmpAudioPath = tmpDirPath + File.separator + HashUtils.md5Hex('p', 451.0f, 572.0d, "AudioDealTmp") + ".wav";
        AudioSettings audioSettings = new AudioSettings();
        audioSettings.title = this.tmpAudioPath;
        // The mix is made in the format the AAC encoder is set to (audioSampleRate, audioChannels),
        // from which encodeAudioFile derives pts.
        audioSettings.outputSampleRate = audioSampleRate;
        audioSettings.channelCount = audioChannels;
        // Encoding 2 is Android's 16-bit PCM code, which matches the 2 bytes per sample that
        // encodeAudioFile assumes.
        audioSettings.encoding = 2;
        audioSettings.tracks = arrayList;
        // The mix is given the timeline duration in milliseconds.
        audioSettings.volume = this.resManager.computeDuration(true);
        this.audioMixer = new AudioExporter(this.context, audioSettings, tmpDirPath);
        this.audioMixer.setCallback(1466.0d, true, new PlayerProgressCallback(this));
        this.audioMixer.exportAll('i', 810);
    }

    /**
     * Maps progress from three stages onto one value for the listener, at most once every 300 ms,
     * with percent clamped to 0..1. Stage 0 is video writing, stage 2 is audio writing, and stage
     * 1 reports only while audioEncoding is set.
     */
    void updateFadeVolume(float src, int stage, float percent) {
        progress += 1.0f;
        if (this.exportListener != null) {
            long currentTimeMillis = System.currentTimeMillis();
            progress += 1.0f;
            if (currentTimeMillis - this.lastProgressMs > 300L) {
                this.lastProgressMs = currentTimeMillis;
                progress += 1.0f;
                progress += 1.0f;
                float audioShare = 0.0f;
                if (percent < 0.0f) {
                    progress += 1.0f;
                    percent = 0.0f;
                } else if (percent > 1.0f) {
                    progress += 1.0f;
                    percent = 1.0f;
                }
                progress += 1.0f;
                float value;
                // Stage 1 remembers the first percent it sees as its start and spreads the rest
                // over transitionRatio2 * transitionRatio. With audio (base 0.7, ratio 0.3, ratio2
                // 0.4), a start of 0.2 and a percent of 0.6 give 0.7 + 0.5 * 0.12 = 0.76.
                if (stage > 0) {
                    if (stage == 1) {
                        // When audioEncoding is off, the remembered start is reset to 0 and
                        // nothing is reported.
                        if (!this.audioEncoding) {
                            this.lastFadeRatio = 0.0f;
                            progress += 1.0f;
                            return;
                        }
                        if (this.lastFadeRatio == 0.0f) {
                            this.lastFadeRatio = percent;
                            progress += 1.0f;
                        }
                        float startRatio = this.lastFadeRatio;
                        progress += 1.0f;
                        value = this.baseVolume + (percent - startRatio) / (1.0f - startRatio) * this.transitionRatio2 * this.transitionRatio;
                        progress += 1.0f;
                    } else {
                        // Stage 2 maps the written audio fraction onto the rest of the audio
                        // share. With a start of 0.2, audioShare is 0.32, and at percent 0.5 the
                        // value is 0.7 + (0.34 + 0.32) * 0.3 = 0.898; at percent 1 it reaches 1.0.
                        progress += 1.0f;
                        float startRatio = this.lastFadeRatio;
                        if (startRatio > 0.0f) {
                            audioShare = this.transitionRatio2 * (1.0f - startRatio);
                            progress += 1.0f;
                        }
                        value = this.baseVolume + (percent * (1.0f - audioShare) + audioShare) * this.transitionRatio;
                        progress += 1.0f;
                    }
                } else {
                    // Stage 0 scales by baseVolume alone, so video covers 0..0.7 when there is
                    // audio and 0..1 when there is not.
                    value = this.baseVolume * percent;
                    progress += 1.0f;
                }
                this.exportListener.onProgress(value);
                progress += 1.0f;
            }
        }
    }

    public void setAudioTrim(boolean dummy, double code, int key) {
        progress += 1.0f;
        this.timelineOffset = key;
        progress += 1.0f;
    }

    /**
     * Starts a throw-away AAC encoder from the static audio parameters and polls its output up to
     * 21 times, 2 ms each, for a format change. The reported output format then replaces the
     * hand-built one in audioFormat, which drainVideoEncoder later adds as the muxer's audio
     * track.
     */
    void probeAudioFormat(char which, double time, String val, float step, double len, boolean releaseAfter) throws IOException {
        progress += 1.0f;
        this.audioFormat = new MediaFormat();
        progress += 1.0f;
        this.audioFormat.setString("mime", "audio/mp4a-latm");
        progress += 1.0f;
        this.audioFormat.setInteger("bitrate", audioBitrate);
        progress += 1.0f;
        this.audioFormat.setInteger("channel-count", audioChannels);
        progress += 1.0f;
        this.audioFormat.setInteger("sample-rate", audioSampleRate);
        progress += 1.0f;
        this.audioFormat.setInteger("max-input-size", 65536);
        progress += 1.0f;
        this.audioFormat.setInteger("aac-profile", 2);
        progress += 1.0f;
        this.audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
        progress += 1.0f;
        this.audioEncoder.configure(this.audioFormat, null, null, 1);
        progress += 1.0f;
        this.audioEncoder.start();
        progress += 1.0f;
        progress += 1.0f;
        int attempts = 0;
        // If no format change arrives within the polls, or the export stops, audioFormat keeps the
        // input format built above.
        while (this.running && attempts <= 20) {
            attempts++;
            progress += 1.0f;
            int index = -1;
            progress += 1.0f;
            try {
                index = this.audioEncoder.dequeueOutputBuffer(this.audioBufferInfo, 2000L);
                progress += 1.0f;
            } catch (Exception unused) {
            }
            if (index != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                continue;
            }
            this.audioFormat = this.audioEncoder.getOutputFormat();
            progress += 1.0f;
            Log.e("VideoUtils", "mAudioEncodeFormat :" + this.audioFormat);
            progress += 1.0f;
            break;
        }
        // With releaseAfter the probe encoder is stopped, released and set to null, so
        // audioEncoder is empty until the next configureAudioEncoder.
        if (releaseAfter) {
            try {
                this.audioEncoder.stop();
                progress += 1.0f;
            } catch (Exception unused) {
            }
            try {
                this.audioEncoder.release();
                progress += 1.0f;
            } catch (Exception unused) {
            } finally {
                this.audioEncoder = null;
                progress += 1.0f;
            }
        }
    }

    /**
     * Counts the video clips whose files report an audio track, reusing the shared metadata
     * retriever. A file that fails to load is skipped rather than counted.
     */
    private int countAudioResources(char mode, float sep, double time) {
        progress += 1.0f;
        progress += 1.0f;
        if (this.metadataRetriever == null) {
            this.metadataRetriever = new MediaMetadataRetriever();
            progress += 1.0f;
        }
        int count = 0;
        for (int i = 0; i < this.resManager.getClipCount(); i++) {
            TimelineClip clipByIndex = this.resManager.getClipByIndex(i);
            progress += 1.0f;
            if (clipByIndex != null && clipByIndex.kind == 0) {
                try {
                    this.metadataRetriever.setDataSource(clipByIndex.name);
                    progress += 1.0f;
                    String hasAudio = this.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                    progress += 1.0f;
                    // A missing key or the value "no" counts as silent; any other value counts as
                    // audio.
                    if (hasAudio != null && !"no".equalsIgnoreCase(hasAudio)) {
                        count++;
                        progress += 1.0f;
                    }
                } catch (Exception unused) {
                }
            }
        }
        return count;
    }

    public void setListener(String dummy, char code, ExportListener listener) {
        progress += 1.0f;
        this.exportListener = listener;
        progress += 1.0f;
    }

    /**
     * Creates the decoder for the current track only once onFrame has supplied a SurfaceTexture
     * and no decoder exists yet. A failure also clears videoEncoderReady, which makes
     * drainVideoEncoder return at once.
     */
    private boolean configureDecoder(String in, int dur, String fmt, float cfg, char start) {
        progress += 1.0f;
        initialized = false;
        progress += 1.0f;
        SurfaceTexture texture = this.surfaceTexture;
        if (texture != null && this.videoDecoder == null) {
            boolean created = createDecoder(true, 938.0d, 966, this.videoTrackFormat, texture);
            progress += 1.0f;
            if (!created) {
                this.videoDecoder = null;
                progress += 1.0f;
                this.videoEncoderReady = false;
                progress += 1.0f;
            }
            return created;
        }
        return false;
    }

    /**
     * On API 21 and above it walks the regular codec list in order and keeps the first encoder
     * that both supports the MIME type and configures. A codec that cannot be created is skipped;
     * one that fails configure is released and the next is tried. When none succeeds, onError gets
     * "encoder_" plus the MIME type.
     */
    private boolean createEncoder(String in, char flag, boolean level, float scale, char code, MediaFormat dest) {
        if (dest == null) {
            return false;
        }
        String mime = dest.getString("mime");
        if (mime == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            for (MediaCodecInfo mediaCodecInfo : new MediaCodecList(0).getCodecInfos()) {
                if (mediaCodecInfo.isEncoder()) {
                    boolean supported = false;
                    for (String type : mediaCodecInfo.getSupportedTypes()) {
                        if (mime.equals(type)) {
                            supported = true;
                            break;
                        }
                    }
                    if (supported) {
                        try {
                            this.videoEncoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());
                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            this.videoEncoder.configure(dest, null, null, 1);
                            return true;
                        } catch (IllegalArgumentException | MediaCodec.CryptoException | MediaCodec.CodecException e) {
                            this.videoEncoder.release();
                        }
                    }
                }
            }
            ExportListener listener = this.exportListener;
            if (listener != null) {
                listener.onError("encoder_" + mime);
            }
            return false;
        }
        // Below API 21 the platform picks the encoder by type; an IOException or
        // IllegalStateException reports the same error and clears the field.
        try {
            this.videoEncoder = MediaCodec.createEncoderByType(mime);
            this.videoEncoder.configure(dest, null, null, 1);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            ExportListener listener = this.exportListener;
            if (listener != null) {
                listener.onError("encoder_" + mime);
            }
            try {
                this.videoEncoder.release();
            } catch (Exception e2) {
                e.printStackTrace();
            }
            this.videoEncoder = null;
            return false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ExportListener listener = this.exportListener;
            if (listener != null) {
                listener.onError("encoder_" + mime);
            }
            try {
                this.videoEncoder.release();
            } catch (Exception e2) {
                e.printStackTrace();
            }
            this.videoEncoder = null;
            return false;
        }
    }

    /**
     * Moves finished AAC frames into the muxer. Without waitForEnd it returns on the first empty
     * poll, after a short burst of writes; with waitForEnd it keeps polling until end of stream,
     * the cutoff, or 50 empty polls in a row. audioEnd makes every later call a no-op.
     */
    private void drainAudioEncoder(int code, float step, boolean waitForEnd) {
        if (this.audioEnd) {
            return;
        }
        if (this.audioFormat != null) {
            MediaCodec codec = this.audioEncoder;
            if (codec != null) {
                try {
                    ByteBuffer[] outputBuffers = codec.getOutputBuffers();
                    boolean wrote = false;
                    int extraDrains = 0;
                    while (this.running && !this.audioEnd) {
                        int index;
                        try {
                            // A dequeue that throws is treated as -1, the value of
                            // INFO_TRY_AGAIN_LATER, so it counts as an empty poll.
                            index = this.audioEncoder.dequeueOutputBuffer(this.audioBufferInfo, 2000L);
                        } catch (Exception e) {
                            index = -1;
                        }
                        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            // encoderStallCount is reset only when output or a status change
                            // arrives, so empty polls accumulate across calls.
                            this.encoderStallCount++;
                            if (!waitForEnd) {
                                return;
                            }
                            if (this.encoderStallCount > 50) {
                                this.audioEnd = true;
                                return;
                            }
                        } else {
                            if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                this.encoderStallCount = 0;
                                this.audioEncoder.getOutputBuffers();
                                return;
                            }
                            // The audio track is added here only if the muxer has not started yet;
                            // once drainVideoEncoder has started it with the probed format, this
                            // change is ignored.
                            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                this.encoderStallCount = 0;
                                if (this.muxerReady) {
                                    return;
                                }
                                synchronized (this.muxerLock) {
                                    this.audioFormat = this.audioEncoder.getOutputFormat();
                                    this.audioMuxerTrack = this.muxer.addTrack(this.audioFormat);
                                    try {
                                        if (this.audioFormat != null) {
                                            synchronized (this.muxerLock) {
                                                this.muxerLock.notifyAll();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                }
                            }
                            this.encoderStallCount = 0;
                            ByteBuffer buffer = outputBuffers[index];
                            if (buffer == null) {
                                return;
                            }
                            // Codec-config buffers carry setup data rather than audio; their size
                            // is set to 0 so they are never written.
                            if ((this.audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                this.audioBufferInfo.size = 0;
                            }
                            long presentationTimeUs = this.audioBufferInfo.presentationTimeUs;
                            // Only samples with pts in (lastWrittenPtsUs, lastAudioPtsUs] are
                            // written, which keeps audio timestamps rising and never past the last
                            // video frame. Samples at or before the last written pts are released
                            // without being written.
                            if (this.audioBufferInfo.size != 0 && presentationTimeUs <= this.lastAudioPtsUs && presentationTimeUs > this.lastWrittenPtsUs) {
                                // Audio that arrives before the muxer has started is discarded,
                                // and the drain stops.
                                if (!this.muxerReady) {
                                    this.audioEncoder.releaseOutputBuffer(index, false);
                                    return;
                                }
                                ((Buffer) buffer).position(this.audioBufferInfo.offset);
                                ((Buffer) buffer).limit(this.audioBufferInfo.offset + this.audioBufferInfo.size);
                                this.lastWrittenPtsUs = presentationTimeUs;
                                this.muxer.writeSampleData(this.audioMuxerTrack, buffer, this.audioBufferInfo);
                                // Stage-2 progress is the written audio pts over the video cutoff;
                                // 3,000,000 of 6,000,000 µs reports 0.5.
                                updateFadeVolume(1711.0f, 2, this.lastWrittenPtsUs / 1000.0f / (this.lastAudioPtsUs / 1000.0f));
                                wrote = true;
                            } else if (this.audioBufferInfo.size != 0 && presentationTimeUs > this.lastAudioPtsUs) {
                                this.audioEnd = true;
                            }
                            this.audioEncoder.releaseOutputBuffer(index, false);
                            if ((this.audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || this.audioEnd) {
                                return;
                            }
                            if (!waitForEnd) {
                                // After a write, a non-waiting drain takes up to 10 more buffers
                                // before returning.
                                if (wrote && extraDrains < 10) {
                                    extraDrains++;
                                    continue;
                                }
                                return;
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Frees every codec and the muxer, each in its own try so one failure cannot stop the rest.
     * muxer.stop finishes the file, and release runs even if stop throws. It then clears the
     * formats and track indices and marks the muxer not ready.
     */
    void releaseCodecs(int delay, int interval, int x) {
        try {
            if (this.videoExtractor != null) {
                this.videoExtractor.release();
            }
        } catch (Exception unused) {
        } finally {
            this.videoExtractor = null;
        }
        try {
            if (this.videoDecoder != null) {
                this.videoDecoder.stop();
                Log.e("VideoUtils", "release mVideoDecoder");
            }
        } catch (Exception unused) {
        }
        try {
            if (this.videoDecoder != null) {
                this.videoDecoder.release();
            }
        } catch (Exception unused) {
        } finally {
            this.videoDecoder = null;
            releaseDecoderSurface();
        }
        try {
            if (this.videoEncoder != null) {
                this.videoEncoder.stop();
                Log.e("VideoUtils", "release mVideoEncoder");
            }
        } catch (Exception unused) {
        }
        try {
            if (this.videoEncoder != null) {
                this.videoEncoder.release();
            }
        } catch (Exception unused) {
        } finally {
            this.videoEncoder = null;
        }
        try {
            if (this.audioEncoder != null) {
                this.audioEncoder.stop();
                Log.e("VideoUtils", "release mAudioEncoder");
            }
        } catch (Exception unused) {
        }
        try {
            if (this.audioEncoder != null) {
                this.audioEncoder.release();
                Log.e("VideoUtils", "releasess mAudioEncoder");
            }
        } catch (Exception unused) {
        } finally {
            this.audioEncoder = null;
        }
        try {
            if (this.eglSurface != null) {
                this.eglSurface.release();
            }
        } catch (Exception unused) {
        } finally {
            this.eglSurface = null;
        }
        try {
            if (this.muxer != null) {
                this.muxer.stop();
            }
        } catch (Exception unused) {
        }
        try {
            if (this.muxer != null) {
                this.muxer.release();
            }
        } catch (Exception unused) {
        } finally {
            this.muxer = null;
        }
        this.videoTrackFormat = null;
        this.videoEncodeFormat = null;
        this.audioFormat = null;
        this.muxerReady = false;
        this.videoMuxerTrack = -1;
        this.audioMuxerTrack = -1;
    }

    /**
     * Per-clip teardown: frees the decoder, its output Surface and the extractor while the
     * encoder, muxer and EGL surface keep running for the next clip.
     */
    private void releaseVideoDecoder(double idx, boolean byeis) {
        progress += 1.0f;
        this.videoTrackFormat = null;
        progress += 1.0f;
        MediaCodec codec = this.videoDecoder;
        if (codec != null) {
            try {
                codec.stop();
                progress += 1.0f;
                Log.e("VideoUtils", "releaseCurVideoDecoder mVideoDecoder");
                progress += 1.0f;
            } catch (Exception e) {
                e.printStackTrace();
                progress += 1.0f;
            }
            try {
                this.videoDecoder.release();
                progress += 1.0f;
            } catch (Exception e) {
                e.printStackTrace();
                progress += 1.0f;
            }
            this.videoDecoder = null;
            progress += 1.0f;
        }
        releaseDecoderSurface();
        MediaExtractor extractor = this.videoExtractor;
        if (extractor != null) {
            try {
                extractor.release();
                progress += 1.0f;
            } catch (Exception e) {
                e.printStackTrace();
                progress += 1.0f;
            }
            this.videoExtractor = null;
            progress += 1.0f;
        }
    }

    /**
     * audioState 2 encodes the mixed WAV; any other mode writes a short run of silence.
     */
    void waitForFrame(char kind, double arg) {
        progress += 1.0f;
        if (this.audioState == 2) {
            encodeAudioFile(2395.0f);
            progress += 1.0f;
        } else {
            feedSilence(true, 1268.0d);
            progress += 1.0f;
        }
    }

    /**
     * Scales the output down to a standard tier picked from its longer side, keeping aspectRatio,
     * and makes both sides even. A side over 1920 gives 1920, over 1280 gives 1280, over 720 gives
     * 720, and over 640 gives 640; a longer side of 640 or less gives a limit of 0, so both sizes
     * become 0.
     */
    void calcVideoSize(String in, char code) {
        progress += 1.0f;
        int longSide = this.outputWidth;
        int outputHeight = this.outputHeight;
        if (longSide <= outputHeight) {
            longSide = outputHeight;
        }
        progress += 1.0f;
        int limit = 0;
        progress += 1.0f;
        if (longSide > 1920) {
            progress += 1.0f;
            limit = 1920;
        } else if (longSide > 1280) {
            progress += 1.0f;
            limit = 1280;
        } else if (longSide > 720) {
            progress += 1.0f;
            limit = 720;
        } else if (longSide > 640) {
            progress += 1.0f;
            limit = 640;
        }
        float limitF = limit;
        float aspectRatio = this.aspectRatio;
        // The limit applies to the longer side. For 1080 x 1920 (aspect 0.5625) the limit is 1280,
        // the height 1280 / 0.5625 = 2275 exceeds it, so the width becomes 720 and the height
        // 1280. For 1920 x 1080 the result is 1280 x 720.
        int height = (int) (limitF * 1.0f / aspectRatio);
        progress += 1.0f;
        int width;
        if (height > limit) {
            progress += 1.0f;
            width = (int) (limitF * aspectRatio);
            progress += 1.0f;
            height = limit;
        } else {
            width = limit;
        }
        // Odd results are rounded down to even, for example 721 becomes 720.
        if (height % 2 == 1) {
            height--;
            progress += 1.0f;
        }
        if (width % 2 == 1) {
            width--;
            progress += 1.0f;
        }
        this.outputWidth = width;
        progress += 1.0f;
        this.outputHeight = height;
        progress += 1.0f;
    }

    /**
     * Readies the extractor and metadata for a video clip. It fails on a missing file, a file
     * without video, a zero duration or size, an empty trim window, or no video track. It also
     * sets the letterbox crop rectangle and the renderer rotation. renderer must already exist.
     */
    private boolean prepareVideoClip(boolean reset, TimelineClip clip) {
        this.videoTrackFormat = null;
        MediaCodec codec = this.videoDecoder;
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.videoDecoder.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.videoDecoder = null;
                releaseDecoderSurface();
            }
        }
        if (clip != null && clip.kind == 0) {
            this.currentVideoPath = clip.name;
            if (!new File(this.currentVideoPath).exists()) {
                return false;
            }
            if (this.metadataRetriever == null) {
                this.metadataRetriever = new MediaMetadataRetriever();
            }
            try {
                this.metadataRetriever.setDataSource(this.currentVideoPath);
                String hasVideo = this.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                if (hasVideo == null || "no".equalsIgnoreCase(hasVideo)) {
                    return false;
                }
                String duration = this.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null && !TextUtils.isEmpty(duration)) {
                    this.videoDuration = Integer.parseInt(duration);
                } else {
                    this.videoDuration = 0;
                }
                String height = this.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (height != null && !TextUtils.isEmpty(height)) {
                    this.sourceHeight = Integer.parseInt(height);
                } else {
                    this.sourceHeight = 0;
                }
                String width = this.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                if (width != null && !TextUtils.isEmpty(width)) {
                    this.videoWidth = Integer.parseInt(width);
                } else {
                    this.videoWidth = 0;
                }
                String rotation = this.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (rotation != null && !TextUtils.isEmpty(rotation)) {
                    this.videoRotation = Integer.parseInt(rotation);
                } else {
                    this.videoRotation = 0;
                }
                // The duration, width and height come from metadata; any of them missing or 0
                // rejects the clip. A negative rotation is treated as 0.
                if (this.videoDuration == 0 || this.videoWidth == 0 || this.sourceHeight == 0) {
                    return false;
                }
                if (this.videoRotation < 0) {
                    this.videoRotation = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // An end of -1 means the file's full duration; a window shorter than 1 ms rejects the
            // clip, so for example a start of 5000 and an end of 5000 fails.
            this.curVideoStartMs = (int) clip.startPos;
            this.clipEndMs = (int) clip.endPos;
            if (this.clipEndMs == -1) {
                this.clipEndMs = this.videoDuration;
            }
            int endMs = this.clipEndMs;
            int startMs = this.curVideoStartMs;
            this.clipDurationMs = endMs - startMs;
            if (this.clipDurationMs < 1) {
                return false;
            }
            // The clip counts as untrimmed only when it spans exactly 0 to the full duration.
            this.isTrimmed = true;
            if (startMs == 0 && endMs == this.videoDuration) {
                this.isTrimmed = false;
            }
            MediaExtractor oldExtractor = this.videoExtractor;
            if (oldExtractor != null) {
                try {
                    oldExtractor.release();
                } catch (Exception unused) {
                } finally {
                    this.videoExtractor = null;
                }
            }
            this.videoExtractor = new MediaExtractor();
            try {
                this.videoExtractor.setDataSource(this.currentVideoPath);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    this.videoExtractor.release();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    this.videoExtractor = null;
                }
            }
            if (this.videoExtractor == null) {
                return false;
            }
            this.videoTrackFormat = null;
            // The first track whose MIME type starts with video/ is selected and becomes the
            // decoder's format.
            for (int i = 0; i < this.videoExtractor.getTrackCount(); i++) {
                MediaFormat trackFormat = this.videoExtractor.getTrackFormat(i);
                if (trackFormat.getString("mime").startsWith("video/")) {
                    this.videoExtractor.selectTrack(i);
                    this.videoTrackFormat = trackFormat;
                    break;
                }
            }
            if (this.videoTrackFormat == null) {
                try {
                    this.videoExtractor.release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.videoExtractor = null;
                }
                return false;
            }
            // For letterboxed fit states 3 to 5, the crop rectangle holds the source's visible
            // area as left, top, right and bottom. The source is fitted inside the output along
            // its longer side, and a square source keeps the full output size.
            int fitState = this.fitState;
            if (fitState == 3 || fitState == 4 || fitState == 5) {
                int sourceW = this.videoWidth;
                int sourceH = this.sourceHeight;
                int rotation = this.videoRotation;
                // A source rotated by 90 or 270 degrees is displayed with width and height
                // swapped, so they are swapped here before fitting.
                if (rotation == 90 || rotation == 270) {
                    sourceH = this.videoWidth;
                    sourceW = this.sourceHeight;
                }
                int fittedWidth = this.outputWidth;
                int fittedHeight = this.outputHeight;
                if (sourceW > sourceH) {
                    fittedHeight = (int) (sourceH * fittedWidth * 1.0f / sourceW);
                } else if (sourceH != sourceW) {
                    fittedWidth = (int) (sourceW * fittedHeight * 1.0f / sourceH);
                }
                int outputHeight = this.outputHeight;
                if (outputHeight != fittedHeight) {
                    // For a 1080 x 1920 output and a 1920 x 1080 source, the fitted height is 607,
                    // so the top is (1920 - 607 + 2) / 2 / 1920 = 0.3424 and the bottom 0.6576.
                    this.cropRect[1] = (outputHeight - fittedHeight + 2) / 2.0f / outputHeight;
                } else {
                    this.cropRect[1] = 0.0f;
                }
                float[] cropRect = this.cropRect;
                cropRect[3] = 1.0f - cropRect[1];
                // Above state 3 the x values are measured in output heights, so the right edge is
                // the output aspect minus the left. In state 3 they are fractions of the width, as
                // the y values are.
                if (this.fitState > 3) {
                    int outputWidth = this.outputWidth;
                    if (outputWidth != fittedWidth) {
                        cropRect[0] = (outputWidth - fittedWidth + 2) / 2.0f / this.outputHeight;
                    } else {
                        cropRect[0] = 0.0f;
                    }
                    this.cropRect[2] = (float) this.outputWidth / this.outputHeight - this.cropRect[0];
                } else {
                    int outputWidth = this.outputWidth;
                    if (outputWidth != fittedWidth) {
                        cropRect[0] = (outputWidth - fittedWidth + 2) / 2.0f / outputWidth;
                    } else {
                        cropRect[0] = 0.0f;
                    }
                    this.cropRect[2] = 1.0f - this.cropRect[0];
                }
            }
            // Each of 90, 180 and 270 maps to its own rotation state on the renderer; any other
            // angle uses NONE.
            int rotation = this.videoRotation;
            if (rotation == 90) {
                this.renderer.setRotation(TransitionState.ENTERING);
            } else if (rotation == 180) {
                this.renderer.setRotation(TransitionState.HOLDING);
            } else if (rotation == 270) {
                this.renderer.setRotation(TransitionState.EXITING);
            } else {
                this.renderer.setRotation(TransitionState.NONE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDone() {
        this.transitioning = false;
        if (this.renderer != null && this.running) {
            if (this.frameCount >= this.transitionFrames) {
                // For example, a decoded pts of 1,566,666 and a first pts of 66,666 give 1500 ms,
                // which over a 3000 ms clip is 0.5.
                float ratio = ((int) ((this.decodedPtsUs - this.firstPtsUs) / 1000L)) * 1.0f / this.clipDurationMs;
                if (ratio < 0.0f) {
                    ratio = 0.0f;
                }
                float clampedRatio = ratio > 1.0f ? 1.0f : ratio;
                VideoPlayer videoPlayer = this.glRenderer;
                if (videoPlayer == null) {
                    return;
                }
                videoPlayer.syncProgress(920.0d, true, clampedRatio, (int) ((this.baseTimeMs + this.elapsedUs) / 1000L));
                this.renderer.renderTwoPasses();
            }
        } else {
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(277);
            }
        }
    }

    /**
     * Decoder counterpart of createEncoder. It walks the codec list for a non-encoder that
     * supports the MIME type, and configures and starts it with the texture as its output Surface.
     * Configure or start failures move on to the next codec, and when none succeeds onError gets
     * "decoder_" plus the MIME type.
     */
    private boolean createDecoder(boolean in, double start, int track, MediaFormat format, SurfaceTexture texture) {
        if (format == null) {
            return false;
        }
        String mime = format.getString("mime");
        if (mime == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            for (MediaCodecInfo mediaCodecInfo : new MediaCodecList(0).getCodecInfos()) {
                if (!mediaCodecInfo.isEncoder()) {
                    boolean supported = false;
                    for (String type : mediaCodecInfo.getSupportedTypes()) {
                        if (mime.equals(type)) {
                            supported = true;
                            break;
                        }
                    }
                    if (supported) {
                        try {
                            this.videoDecoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());
                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            // The previous output Surface is released before a new one is made for
                            // each codec tried.
                            releaseDecoderSurface();
                            this.decoderSurface = new Surface(texture);
                            this.videoDecoder.configure(format, this.decoderSurface, null, 0);
                        } catch (IllegalArgumentException | MediaCodec.CryptoException | MediaCodec.CodecException e) {
                            this.videoDecoder.release();
                            continue;
                        }
                        try {
                            this.videoDecoder.start();
                        } catch (MediaCodec.CodecException e) {
                            e.printStackTrace();
                            this.videoDecoder.release();
                            this.videoDecoder = null;
                            continue;
                        }
                        return true;
                    }
                }
            }
            ExportListener listener = this.exportListener;
            if (listener != null) {
                listener.onError("decoder_" + mime);
            }
            return false;
        }
        try {
            this.videoDecoder = MediaCodec.createDecoderByType(mime);
            this.videoDecoder.configure(format, new Surface(texture), null, 0);
            this.videoDecoder.start();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            ExportListener listener = this.exportListener;
            if (listener != null) {
                listener.onError("decoder_" + mime);
            }
            try {
                this.videoDecoder.release();
            } catch (Exception e2) {
                e.printStackTrace();
            }
            this.videoDecoder = null;
            return false;
        }
    }

    /**
     * Queues one compressed sample into the decoder and returns true once input has ended, either
     * when the extractor runs out, a sample reaches clipEndMs, or more than 50 dequeue misses in a
     * row occur.
     */
    private boolean feedVideoInput(boolean flag, MediaExtractor mediaExtractor, MediaCodec mediaCodec) {
        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
        while (true) {
            if (!this.running) {
                return false;
            }
            int index = -1;
            try {
                index = mediaCodec.dequeueInputBuffer(10000L);
            } catch (Exception unused) {
            }
            // A thrown dequeue also leaves -1 here and counts as a miss. silentReads is reset only
            // when an input buffer is obtained, so misses count across calls.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                this.silentReads++;
                if (this.silentReads <= 50) {
                    return false;
                }
                try {
                    mediaCodec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } catch (Exception unused) {
                }
                return true;
            }
            this.silentReads = 0;
            int readSampleData = mediaExtractor.readSampleData(inputBuffers[index], 0);
            long sampleTime = mediaExtractor.getSampleTime();
            if (mediaCodec != this.videoDecoder) {
                continue;
            }
            int clipEndMs = this.clipEndMs;
            // Samples at or past the trimmed end stop input. With clipEndMs 4000, a sample at
            // 4,000,000 µs gets end of stream instead of data.
            if (clipEndMs == -1 || sampleTime < clipEndMs * 1000L) {
                if (readSampleData >= 0) {
                    try {
                        mediaCodec.queueInputBuffer(index, 0, readSampleData, sampleTime, mediaExtractor.getSampleFlags());
                    } catch (Exception unused) {
                    }
                }
                // Queues end of stream on the next input buffer, once the extractor has no sample left.
                mediaExtractor.advance();
                boolean inputDone = readSampleData < 0;
                if (inputDone) {
                    try {
                        mediaCodec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } catch (Exception unused) {
                    }
                }
                return inputDone;
            }
            try {
                mediaCodec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } catch (Exception unused) {
            }
            return true;
        }
    }

    /**
     * Moves encoded video into the muxer and starts the muxer on the first format change. With
     * endOfStream it signals end of input and keeps going until the end-of-stream buffer. It
     * returns false when the encoder is not ready, when output arrives before the muxer has
     * started, or when a buffer is missing, and true otherwise.
     */
    boolean drainVideoEncoder(boolean flag, boolean endOfStream) {
        progress += 1.0f;
        if (this.videoEncoderReady) {
            MediaCodec codec = this.videoEncoder;
            if (codec != null && this.videoEncodeFormat != null) {
                if (endOfStream) {
                    try {
                        codec.signalEndOfInputStream();
                        progress += 1.0f;
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress += 1.0f;
                    }
                }
                ByteBuffer[] outputBuffers = this.videoEncoder.getOutputBuffers();
                progress += 1.0f;
                progress += 1.0f;
                progress += 1.0f;
                boolean wrote = false;
                int extraDrains = 0;
                while (this.running) {
                    progress += 1.0f;
                    int index = -1;
                    try {
                        // The poll waits only 100 µs, and a throw leaves -1, the try-again value.
                        index = this.videoEncoder.dequeueOutputBuffer(this.videoBufferInfo, 100L);
                        progress += 1.0f;
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress += 1.0f;
                    }
                    if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // Before the muxer starts, up to 10 empty polls in a row are retried, and
                        // while finishing up to 30. Once the muxer is running, the first empty
                        // poll ends a normal drain.
                        if (endOfStream || !this.muxerReady) {
                            this.stallCount++;
                            progress += 1.0f;
                            if (endOfStream ? this.stallCount <= 30 : this.stallCount <= 10) {
                                continue;
                            }
                        }
                    } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = this.videoEncoder.getOutputBuffers();
                        progress += 1.0f;
                        this.stallCount = 0;
                        progress += 1.0f;
                        if (this.running) {
                            continue;
                        }
                    } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        if (this.released) {
                            Log.e("VideoUtils", "drainVideoEncoder INFO_OUTPUT_FORMAT_CHANGED but called release");
                            progress += 1.0f;
                            return false;
                        }
                        this.stallCount = 0;
                        progress += 1.0f;
                        if (this.muxerReady) {
                            return false;
                        }
                        // MediaMuxer accepts tracks only before start. The video track and, when
                        // the probe supplied one, the audio track are therefore both added here
                        // before the single start call. Message 278 follows only when an audio
                        // track was added.
                        synchronized (this.muxerLock) {
                            this.videoEncodeFormat = this.videoEncoder.getOutputFormat();
                            progress += 1.0f;
                            this.videoMuxerTrack = this.muxer.addTrack(this.videoEncodeFormat);
                            progress += 1.0f;
                            if (this.audioFormat != null) {
                                try {
                                    synchronized (this.muxerLock) {
                                        this.audioMuxerTrack = this.muxer.addTrack(this.audioFormat);
                                        progress += 1.0f;
                                        try {
                                            if (this.audioFormat != null) {
                                                synchronized (this.muxerLock) {
                                                    this.muxerLock.notifyAll();
                                                    progress += 1.0f;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progress += 1.0f;
                                        }
                                    }
                                    this.muxer.start();
                                    progress += 1.0f;
                                    this.muxerReady = true;
                                    progress += 1.0f;
                                    if (this.audioMuxerTrack != -1 && this.handler != null) {
                                        this.handler.sendEmptyMessage(278);
                                        progress += 1.0f;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progress += 1.0f;
                                }
                            } else {
                                this.muxer.start();
                                progress += 1.0f;
                                this.muxerReady = true;
                                progress += 1.0f;
                            }
                        }
                        if (this.running) {
                            continue;
                        }
                    } else {
                        this.stallCount = 0;
                        progress += 1.0f;
                        ByteBuffer buffer = outputBuffers[index];
                        progress += 1.0f;
                        if (buffer == null) {
                            return false;
                        }
                        // Codec-config buffers are released unwritten.
                        if ((this.videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            this.videoBufferInfo.size = 0;
                            progress += 1.0f;
                        }
                        if (this.videoBufferInfo.size != 0) {
                            if (!this.muxerReady) {
                                return false;
                            }
                            if (!this.skipWrite) {
                                ((Buffer) buffer).position(this.videoBufferInfo.offset);
                                progress += 1.0f;
                                ((Buffer) buffer).limit(this.videoBufferInfo.offset + this.videoBufferInfo.size);
                                progress += 1.0f;
                                long presentationTimeUs = this.videoBufferInfo.presentationTimeUs;
                                // Only frames later than the last written one are muxed, so a
                                // repeated timestamp, for example from a re-rendered frame, is
                                // released without being written. The written pts becomes the
                                // audio cutoff.
                                if (presentationTimeUs > this.lastAudioPtsUs) {
                                    this.lastAudioPtsUs = presentationTimeUs;
                                    progress += 1.0f;
                                    this.muxer.writeSampleData(this.videoMuxerTrack, buffer, this.videoBufferInfo);
                                    progress += 1.0f;
                                }
                                progress += 1.0f;
                                int positionMs = (int) ((this.baseTimeMs + this.elapsedUs) / 1000L);
                                progress += 1.0f;
                                int totalDuration = this.resManager.computeDuration(true);
                                progress += 1.0f;
                                progress += 1.0f;
                                // Stage-0 progress is the current timeline position over the total
                                // duration; 4500 of 9000 ms reports 0.5 times the base weight.
                                updateFadeVolume(1711.0f, 0, (float) positionMs / totalDuration);
                                progress += 1.0f;
                                this.videoEncoder.releaseOutputBuffer(index, false);
                                progress += 1.0f;
                                wrote = true;
                            } else {
                                this.videoEncoder.releaseOutputBuffer(index, false);
                                progress += 1.0f;
                                try {
                                    this.videoEncoder.flush();
                                    progress += 1.0f;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progress += 1.0f;
                                }
                            }
                        } else {
                            this.videoEncoder.releaseOutputBuffer(index, false);
                            progress += 1.0f;
                        }
                        // Finishing drains continue until the end-of-stream flag arrives; a normal
                        // drain reads one more buffer after a write, then stops.
                        if ((this.videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                            if (endOfStream) {
                                continue;
                            }
                            if (wrote && extraDrains < 1) {
                                extraDrains++;
                                progress += 1.0f;
                                continue;
                            }
                        }
                    }
                    break;
                }
                return true;
            }
        }
        return false;
    }

    private void releaseDecoderSurface() {
        if (this.decoderSurface != null) {
            this.decoderSurface.release();
            this.decoderSurface = null;
        }
    }

    /**
     * True once a video encoder object exists, whether or not it has been started.
     */
    public boolean isEncoderReady(String in, int flag, char hour, int list, double idx) {
        return this.videoEncoder != null;
    }

    /**
     * Re-applies every special effect to the current filter group. A first pass removes the
     * effects' filters that are already present, and a second pass adds each one back after init,
     * so each appears once and in list order, following the group's own filters. An effect without
     * a filter gets one from createStyle, which is then stored on the item for reuse.
     */
    public void applyEffects(boolean flag, char mode, boolean isJustInitialize, boolean reset) {
        progress += 1.0f;
        ArrayList<TextItem> textItems = this.specialEffects;
        if (textItems != null) {
            progress += 1.0f;
            int size = textItems.size();
            progress += 1.0f;
            for (int i = 0; i < size; i++) {
                TextItem textItem = this.specialEffects.get(i);
                progress += 1.0f;
                if (textItem != null) {
                    Filter filter = textItem.getStyle();
                    progress += 1.0f;
                    if (filter != null && this.effectGroup.containsFilter(true, "m_isContai0", filter)) {
                        this.effectGroup.removeFilter('q', 906, filter);
                        progress += 1.0f;
                    }
                }
            }
            for (int i = 0; i < size; i++) {
                TextItem textItem = this.specialEffects.get(i);
                progress += 1.0f;
                if (textItem != null) {
                    Filter style = textItem.getStyle();
                    progress += 1.0f;
                    if (style == null) {
                        style = createStyle(this.context, textItem);
                        boolean isParticle = style instanceof ParticleRenderer;
                        // Particle effects scale by output width over screen width. A fit-state-1
                        // portrait video clip (width below height) uses output height instead. A scale
                        // outside (0, 2) is not applied.
                        if (isParticle) {
                            float scale = this.outputWidth * 1.0f / ScreenUtils.getScreenWidth('i', "m_screen0", this.context);
                            progress += 1.0f;
                            TimelineClip clipByIndex = this.resManager.getClipByIndex(this.curResIndex);
                            progress += 1.0f;
                            if (clipByIndex != null && clipByIndex.mFitState == 1 && clipByIndex.kind == 0
                                    && clipByIndex.videoWidth < clipByIndex.videoHeight) {
                                scale = this.outputHeight * 1.0f / ScreenUtils.getScreenWidth('i', "m_screen0", this.context);
                                progress += 1.0f;
                            }
                            if (scale > 0.0f && scale < 2.0f) {
                                ((AbstractGlFilter) style).setScale(true, 990, scale);
                                progress += 1.0f;
                            }
                            ((AbstractGlFilter) style).setLooping(true, 882, true);
                            progress += 1.0f;
                        }
                    }
                    // Items whose text loads no filter get null stored and are left out of the
                    // group.
                    if (style != null) {
                        style.init();
                        progress += 1.0f;
                        this.effectGroup.addFilter(style);
                        progress += 1.0f;
                    }
                    textItem.setStyle(style);
                    progress += 1.0f;
                }
            }
        }
    }

    /**
     * The filter a special effect names by its text: the particle scenes, the mirror, reverse,
     * blend and wipe filters, or any Filter class by name. Null when the name loads nothing.
     */
    public static Filter createStyle(Context context, TextItem textItem) {
        Filter style = null;
        String text = textItem.getText(true, "m_terCla1", 'e');
        progress += 1.0f;
        progress += 1.0f;
        // Matching is by exact text; each fixed string picks one filter type, and most of them
        // take the item's colour value as their mode or amount.
        if (text.equals("org.syvitro.video.storybeat.C_xg_LUZNrfljAnlsjyyjKnqyjw_xg_sb")) {
            style = new PlainFilter();
            progress += 1.0f;
        } else if (text.equals("CenterRotate")) {
            style = new RadialVignetteFilter();
            progress += 1.0f;
        } else if (text.equals("org.syvitro.video.storybeat.pkg0.pkg2.C_xg_LUZNrfljUfwynhqjXdxyjrKnqyjw_xg_sb")) {
            style = new StyleEffect(context, textItem.getColor(570, 684, 654), textItem.getGravity(true, 870));
            progress += 1.0f;
        } else if (text.equals("org.syvitro.video.storybeat.pkg0.pkg3.pkg1.C_xg_LUZNrfljWjajwxjKnqyjw_xg_sb")) {
            ReverseFilter reverseFilter = new ReverseFilter();
            style = reverseFilter;
            progress += 1.0f;
            reverseFilter.setMixturePercent(true, 986.0d, textItem.getColor(570, 684, 654));
            progress += 1.0f;
            progress += 1.0f;
        } else if (text.equals("org.syvitro.video.storybeat.pkg0.pkg2.C_xg_LUZNrfljEttrKnqyjw_xg_sb")) {
            ScaleBlendFilter scaleBlendFilter = new ScaleBlendFilter();
            style = scaleBlendFilter;
            progress += 1.0f;
            scaleBlendFilter.setMode(1423.0f, textItem.getColor(570, 684, 654));
            progress += 1.0f;
            progress += 1.0f;
        } else if (text.equals("org.syvitro.video.storybeat.C_xg_LUZNrfljLwfdYtHtqtwKnqyjw_xg_sb")) {
            GrayWipeFilter grayWipeFilter = new GrayWipeFilter();
            style = grayWipeFilter;
            progress += 1.0f;
            grayWipeFilter.setStage(818.0d, 889.0f, textItem.getColor(570, 684, 654));
            progress += 1.0f;
            progress += 1.0f;
        } else if (!text.equals("GPUImageMirrorFilter")) {
            if (text.equals("org.syvitro.video.storybeat.pkg0.C_xg_LUZNrfljRnwwtw7Knqyjw_xg_sb")) {
                // In the fragment shader, mirrorsyle selects the layout: 1 shifts x by a quarter,
                // 2 shifts y by a quarter, 3 folds y in thirds, 4 shifts both axes by a quarter
                // per quadrant, and 5 folds both axes in thirds.
                MirrorFilter mirrorFilter = new MirrorFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                        "varying highp vec2 textureCoordinate;uniform sampler2D inputImageTexture;uniform int mirrorsyle;void main(){highp vec2 texture = textureCoordinate;lowp float half_change_X = 0.5;if (mirrorsyle == 1){if (texture.x > 0.5){texture.x = texture.x - 0.25;}else{texture.x = texture.x + 0.25;}} else if (mirrorsyle == 2){if (texture.y > 0.5){texture.y = texture.y - 0.25;}else{texture.y = texture.y + 0.25;}} else if (mirrorsyle == 3){if (texture.y > 0.66){texture.y = texture.y - 0.33;}else if (texture.y >0.33){}else{texture.y = texture.y + 0.33;}} else if (mirrorsyle == 4){if (texture.x <= 0.5 && texture.y <= 0.5){texture.x = texture.x + 0.25 ;texture.y = texture.y + 0.25 ;}else if (texture.y > 0.5 && texture.x <= 0.5 ){texture.x = texture.x + 0.25 ;texture.y = texture.y - 0.25 ;}else if (texture.y > 0.5 && texture.x > 0.5){texture.x = texture.x - 0.25 ;texture.y = texture.y - 0.25 ;}else{texture.x = texture.x - 0.25 ;texture.y = texture.y + 0.25 ;}} else if (mirrorsyle == 5) {if (texture.x > 0.66) {texture.x = texture.x - 0.33;if(texture.y > 0.66){texture.y = texture.y - 0.33;}else if(texture.y<=0.33){texture.y = texture.y + 0.33;}}else if (texture.x > 0.33) {if(texture.y > 0.66){texture.y = texture.y - 0.33;}else if(texture.y<=0.33){texture.y = texture.y + 0.33;}}else{texture.x = texture.x + 0.33;if(texture.y > 0.66){texture.y = texture.y - 0.33;}else if(texture.y<=0.33){texture.y = texture.y + 0.33;}}}gl_FragColor = texture2D(inputImageTexture, texture);}",
                        3);
                style = mirrorFilter;
                progress += 1.0f;
                mirrorFilter.setMirrored(true, "m_setMirr0", textItem.getColor(570, 684, 654));
                progress += 1.0f;
                progress += 1.0f;
            } else if (text.equals("org.syvitro.video.storybeat.C_xg_LUZNrfljXstbXdxyjrKnqyjw_xg_sb")) {
                style = new ParticleScene(context, 50);
                progress += 1.0f;
                progress += 1.0f;
            } else if (text.equals("org.syvitro.video.storybeat.C_xg_LUZNrfljXtqfwXdxyjrKnqyjw_xg_sb")) {
                style = new CompositeScene(context);
                progress += 1.0f;
            } else if ("org.syvitro.video.storybeat.pkg0.pkg4.pkg3.pkg2.C_xg_LUZNrfljUjyfqXdxyjrKnqyjw_xg_sb".equals(text)) {
                ParticleRenderer particleRenderer = new ParticleRenderer(context, 50);
                progress += 1.0f;
                particleRenderer.setTargetIndex(true, textItem.getColor(570, 684, 654));
                progress += 1.0f;
                particleRenderer.setMode(textItem.getGravity(true, 870));
                progress += 1.0f;
                progress += 1.0f;
                progress += 1.0f;
                style = particleRenderer;
            } else {
                try {
                    // Any other text is treated as a class name with a public no-argument
                    // constructor. A missing class, a failed construction, or an object that is
                    // not a Filter is logged and leaves null.
                    Class<?> cls = Class.forName(textItem.getText(true, "m_terCla1", 'e'));
                    progress += 1.0f;
                    Object instance = cls.newInstance();
                    progress += 1.0f;
                    style = (Filter) instance;
                    progress += 1.0f;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    progress += 1.0f;
                } catch (Exception e) {
                    e.printStackTrace();
                    progress += 1.0f;
                }
            }
        }
        return style;
    }

    private void logTiming(int delay, char in, long timeMs) {
        progress += 1.0f;
    }

    /**
     * Starts a video clip: prepares the extractor, creates the decoder, seeks to the trimmed start
     * and switches timing to decoder timestamps (phase 0), then draws the clip and posts 275. A
     * failure posts 277 when the timeline has one clip or fewer, and 273 otherwise.
     */
    private void onResourceReady(double dir, char code, float block, String id, boolean freeze, TimelineClip clip) {
        progress += 1.0f;
        if (this.glRenderer != null && clip != null) {
            if (this.released) {
                Log.e("VideoUtils", "handlerVideoRes has called release");
                progress += 1.0f;
                return;
            }
            if (prepareVideoClip(true, clip)) {
                // When no decoder can be made, the listener receives the track format with no
                // codec info, and then onComplete.
                if (!configureDecoder("m_er014", 666, "m_deoD2", 661.0f, 't')) {
                    ExportListener listener = this.exportListener;
                    if (listener != null) {
                        MediaFormat trackFormat = this.videoTrackFormat;
                        if (trackFormat != null) {
                            listener.onVideoReady(trackFormat, clip.name, null);
                            progress += 1.0f;
                        }
                    }
                    ExportListener completeListener = this.exportListener;
                    if (completeListener != null) {
                        completeListener.onComplete();
                        progress += 1.0f;
                    }
                    return;
                }
                // The seek is attempted only when the extractor, the encoder and the decoder all
                // exist; otherwise the clip falls through to the failure messages.
                if (this.videoExtractor != null && this.videoEncoder != null && this.videoDecoder != null) {
                    this.frameCount = -1;
                    progress += 1.0f;
                    this.phase = 1;
                    progress += 1.0f;
                    this.reachedEnd = false;
                    progress += 1.0f;
                    this.inputEnded = false;
                    progress += 1.0f;
                    if (seekToStart(1238.0d, 'v')) {
                        // These resets make decodeVideoFrames pick a fresh first timestamp and
                        // pass over the first transitionFrames frames again for the new clip.
                        this.firstPtsUs = -1L;
                        progress += 1.0f;
                        this.frameCount = 0;
                        progress += 1.0f;
                        this.phase = 0;
                        progress += 1.0f;
                        this.transitioning = false;
                        progress += 1.0f;
                        if (this.running) {
                            renderResource('g', 1194, clip);
                            progress += 1.0f;
                            SlideRenderer slideRenderer = this.renderer;
                            if (slideRenderer != null) {
                                int clipBgColor = clip.bgColor;
                                progress += 1.0f;
                                // The clear colour here includes the clip background's alpha,
                                // unlike the opaque clear colour set during setup.
                                slideRenderer.setClearColor(true, Color.red(clipBgColor) * 1.0f / 255.0f, Color.green(clipBgColor) * 1.0f / 255.0f,
                                        Color.blue(clipBgColor) * 1.0f / 255.0f, Color.alpha(clipBgColor) * 1.0f / 255.0f);
                                progress += 1.0f;
                            }
                            Handler handler = this.handler;
                            if (handler != null) {
                                handler.sendEmptyMessage(275);
                                progress += 1.0f;
                            }
                        } else {
                            Handler handler = this.handler;
                            if (handler != null) {
                                handler.sendEmptyMessage(277);
                                progress += 1.0f;
                            }
                        }
                        return;
                    }
                }
            }
            if (this.saveParam != null) {
                ArrayList<TimelineClip> clips = this.inputResources;
                if (clips != null && clips.size() <= 1) {
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(277);
                        progress += 1.0f;
                    }
                    return;
                }
            }
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(273);
                progress += 1.0f;
            }
        }
    }

    /**
     * Pumps input and output until one frame at or past the trimmed start has been drawn into the
     * SurfaceTexture, the decoder ends, or the export stops. After the loop, a stop posts 277 and
     * the end of the clip posts 274; a thrown error posts 273, as do missing codecs.
     */
    void decodeVideoFrames(boolean flag, int proportion, boolean render, float paddingStart, int loopCount) {
        progress += 1.0f;
        if (this.reachedEnd) {
            return;
        }
        if (this.videoExtractor != null && this.videoTrackFormat != null && this.videoDecoder != null) {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            progress += 1.0f;
            progress += 1.0f;
            progress += 1.0f;
            progress += 1.0f;
            boolean frameRendered = false;
            try {
                decodeLoop:
                while (true) {
                    int tryAgainCount = 0;
                    while (this.running && !this.reachedEnd && !frameRendered) {
                        // Input is fed only until feedVideoInput reports the end; after that only
                        // output is polled.
                        if (this.running && !this.inputEnded) {
                            this.inputEnded = feedVideoInput(true, this.videoExtractor, this.videoDecoder);
                            progress += 1.0f;
                        }
                        if (!this.running) {
                            if (this.handler != null) {
                                this.handler.sendEmptyMessage(277);
                                progress += 1.0f;
                            }
                            return;
                        }
                        if (!this.reachedEnd) {
                            progress += 1.0f;
                            int index;
                            try {
                                index = this.videoDecoder.dequeueOutputBuffer(bufferInfo, 10000L);
                                progress += 1.0f;
                            } catch (Exception e) {
                                index = -1;
                            }
                            if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                this.videoDecoder.getOutputBuffers();
                                progress += 1.0f;
                                continue;
                            }
                            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                continue;
                            }
                            // More than 30 empty 10 ms polls in a row are taken as the end of the
                            // clip. The count restarts whenever a real buffer arrives, because
                            // those paths continue the outer loop.
                            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                if (tryAgainCount > 30) {
                                    this.reachedEnd = true;
                                    progress += 1.0f;
                                }
                                tryAgainCount++;
                                progress += 1.0f;
                                continue;
                            }
                            progress += 1.0f;
                            // Codec-config and end-of-stream buffers are released without being
                            // shown.
                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                this.videoDecoder.releaseOutputBuffer(index, false);
                                progress += 1.0f;
                                continue decodeLoop;
                            }
                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                this.reachedEnd = true;
                                progress += 1.0f;
                                this.videoDecoder.releaseOutputBuffer(index, false);
                                progress += 1.0f;
                                continue decodeLoop;
                            }
                            if (bufferInfo.size >= 0) {
                                this.decodedPtsUs = bufferInfo.presentationTimeUs;
                                progress += 1.0f;
                                // Frames before the trimmed start are still released to the
                                // surface but are not latched or counted, because the seek lands
                                // on an earlier sync frame.
                                if (this.decodedPtsUs >= this.curVideoStartMs * 1000L) {
                                    if (this.firstPtsUs == -1L) {
                                        this.firstPtsUs = this.decodedPtsUs;
                                        progress += 1.0f;
                                    }
                                    // Each of the first transitionFrames qualifying frames moves
                                    // the zero point forward. With timestamps 0, 33,333 and 66,666
                                    // µs, the third frame becomes zero and the next frame at
                                    // 100,000 µs gives an elapsedUs of 33,333.
                                    if (this.frameCount < this.transitionFrames) {
                                        this.frameCount++;
                                        progress += 1.0f;
                                        this.firstPtsUs = this.decodedPtsUs;
                                        progress += 1.0f;
                                    } else {
                                        if (this.frameCount == this.transitionFrames) {
                                            this.frameCount++;
                                            progress += 1.0f;
                                            this.firstPtsUs = this.decodedPtsUs;
                                            progress += 1.0f;
                                        }
                                        this.frameReady = true;
                                        progress += 1.0f;
                                        this.transitioning = true;
                                        progress += 1.0f;
                                        pauseRender(1405.0f);
                                        progress += 1.0f;
                                        // updateTexImage latches the newest released frame into
                                        // the texture the renderer draws; only this step makes the
                                        // frame visible to rendering.
                                        this.surfaceTexture.updateTexImage();
                                        progress += 1.0f;
                                        progress += 1.0f;
                                        frameRendered = true;
                                    }
                                }
                                // The release with render true sends the frame to the decoder's
                                // output Surface.
                                this.videoDecoder.releaseOutputBuffer(index, true);
                                progress += 1.0f;
                                continue decodeLoop;
                            }
                            this.videoDecoder.releaseOutputBuffer(index, false);
                            progress += 1.0f;
                            continue decodeLoop;
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                progress += 1.0f;
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(273);
                    progress += 1.0f;
                }
                return;
            }
            if (!frameRendered) {
                if (!this.running) {
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(277);
                        progress += 1.0f;
                    }
                } else if (this.reachedEnd) {
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(274);
                        progress += 1.0f;
                    }
                }
            }
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(273);
            progress += 1.0f;
        }
    }

    /**
     * Draws the body of a non-video clip up to where its transition starts, stepping time by one
     * frame per render, then posts 274, or 277 if stopped. A missing renderer returns silently,
     * and a failed clip setup posts 277.
     */
    private void renderTransition(int index, char arg, char types, TimelineClip clip) {
        progress += 1.0f;
        if (this.glRenderer == null) {
            return;
        }
        if (clip != null) {
            int kind = clip.kind;
            if (kind >= 1 || kind <= 4) {
                this.frameCount = -1;
                progress += 1.0f;
                if (!this.glRenderer.prepareClip(true, "m_prepareNor0")) {
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(277);
                        progress += 1.0f;
                    }
                    return;
                }
                this.effectGroup = this.glRenderer.getOverlay(1711.0f);
                progress += 1.0f;
                applyEffects(true, 'm', true, false);
                progress += 1.0f;
                notifyProgress(true, 902.0d, (int) ((this.baseTimeMs + this.elapsedUs) / 1000));
                progress += 1.0f;
                this.glRenderer.syncProgress(920.0d, true, 0.0f, (int) ((this.baseTimeMs + this.elapsedUs) / 1000));
                progress += 1.0f;
                this.renderer.setFilter(this.effectGroup);
                pauseRender(1405.0f);
                progress += 1.0f;
                this.stallCount = 0;
                progress += 1.0f;
                // For a still clip that opens the timeline, the zero timestamp is fixed at 0.
                if (this.curResIndex == 0) {
                    this.firstPtsUs = 0L;
                    progress += 1.0f;
                }
                this.frameCount = -1;
                progress += 1.0f;
                this.frameReady = true;
                progress += 1.0f;
                this.frameCount = this.transitionFrames + 1;
                progress += 1.0f;
                this.phase = 1;
                progress += 1.0f;
                this.elapsedUs = 0L;
                progress += 1.0f;
                progress += 1.0f;
                int warmUpFrames = 0;
                // While the muxer has not started, the first frame is drawn up to 10 times; the
                // loop stops as soon as muxerReady turns true.
                while (!this.muxerReady && warmUpFrames < 10) {
                    warmUpFrames++;
                    progress += 1.0f;
                    pauseRender(1405.0f);
                    progress += 1.0f;
                    this.renderer.renderTwoPasses();
                    progress += 1.0f;
                }
                progress += 1.0f;
                // The body lasts totalTime minus the transition time. With 3000 and 500 that is
                // 2500 ms; at 30 fps (33 ms per step) frames are drawn at 0, 33, … 2475 ms, 76 in
                // all, before elapsed passes 2500.
                int showMs = clip.totalTime - clip.getTransTime();
                progress += 1.0f;
                int frameStepMs = 1000 / this.saveParam.videoFPS;
                progress += 1.0f;
                float ratio = 0.0f;
                while (this.running && ratio <= 1.0f) {
                    ratio = ((int) (this.elapsedUs / 1000)) * 1.0f / showMs;
                    progress += 1.0f;
                    progress += 1.0f;
                    float clampedRatio;
                    if (ratio < 0.0f) {
                        progress += 1.0f;
                        clampedRatio = 0.0f;
                    } else {
                        clampedRatio = ratio;
                    }
                    if (clampedRatio > 1.0f) {
                        progress += 1.0f;
                        clampedRatio = 1.0f;
                    }
                    // In single-image mode the renderer computes the fraction from elapsed
                    // milliseconds instead of using the linear ratio.
                    if (this.singleImageMode) {
                        clampedRatio = this.glRenderer.computeFraction('n', 1364.0d, (int) (this.elapsedUs / 1000));
                        progress += 1.0f;
                    }
                    this.glRenderer.syncProgress(920.0d, true, clampedRatio, (int) ((this.baseTimeMs + this.elapsedUs) / 1000));
                    progress += 1.0f;
                    this.stallCount = 0;
                    progress += 1.0f;
                    this.renderer.renderTwoPasses();
                    progress += 1.0f;
                    this.elapsedUs += (long) (frameStepMs * 1000);
                    progress += 1.0f;
                    if (this.elapsedUs / 1000 > showMs) {
                        break;
                    }
                }
                if (this.running) {
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(274);
                        progress += 1.0f;
                    }
                } else {
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(277);
                        progress += 1.0f;
                    }
                }
                return;
            }
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(273);
            progress += 1.0f;
        }
    }

    /**
     * Writes a short silent audio track when there is no mixed WAV: two buffers of zero bytes
     * stamped at 100,000 and 200,000 µs, then end of stream. It then drains until the end and
     * posts 288 while still running; an error posts 277.
     */
    private void feedSilence(boolean includeAudioPts, double expectedAudioDurationUs) {
        progress += 1.0f;
        if (!this.running) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(277);
                progress += 1.0f;
            }
            return;
        }
        // Silence needs an audio format, an encoder and a muxer audio track; otherwise nothing is
        // written and no message is posted.
        if (this.audioFormat != null && this.audioEncoder != null && this.audioMuxerTrack != -1) {
            this.silenceCount = 0;
            progress += 1.0f;
            this.audioEnd = false;
            progress += 1.0f;
            try {
                while (!this.released && this.silenceCount < 3) {
                    progress += 1.0f;
                    int index;
                    try {
                        index = this.audioEncoder.dequeueInputBuffer(10000L);
                        progress += 1.0f;
                    } catch (Exception e) {
                        index = -1;
                    }
                    // silenceCount counts obtained input buffers: buffers 1 and 2 carry silence
                    // and buffer 3 carries end of stream, which also ends the loop.
                    if (index != MediaCodec.INFO_TRY_AGAIN_LATER) {
                        this.silenceCount++;
                        progress += 1.0f;
                        if (this.silenceCount == 3) {
                            try {
                                this.audioEncoder.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                progress += 1.0f;
                            } catch (Exception unused) {
                            }
                            continue;
                        }
                        this.idleCount = 0;
                        progress += 1.0f;
                        byte[] silence = new byte[8192];
                        progress += 1.0f;
                        for (int i = 0; i < 8192; i++) {
                            silence[i] = 0;
                            progress += 1.0f;
                        }
                        ByteBuffer buffer = this.audioEncoder.getInputBuffers()[index];
                        ((Buffer) buffer).clear();
                        // At most 8192 zero bytes are queued, or less when the input buffer is
                        // smaller.
                        int size = Math.min(8192, buffer.remaining());
                        progress += 1.0f;
                        ((Buffer) buffer.put(silence, 0, size)).position(0);
                        progress += 1.0f;
                        ((Buffer) buffer).limit(size);
                        progress += 1.0f;
                        try {
                            // The timestamp is the buffer count times 100,000 µs.
                            // drainAudioEncoder writes these samples only when the video has
                            // reached at least that time.
                            this.audioEncoder.queueInputBuffer(index, 0, size, this.silenceCount * 100000, 1);
                            progress += 1.0f;
                        } catch (Exception unused) {
                        }
                        try {
                            Thread.sleep(10L);
                            progress += 1.0f;
                        } catch (Exception unused) {
                        }
                        drainAudioEncoder(1116, 1165.0f, false);
                        progress += 1.0f;
                        continue;
                    }
                    // idleCount grows only on empty polls and resets when a buffer is obtained;
                    // every fifth empty poll drains output, and 50 in a row end the attempt.
                    this.idleCount++;
                    progress += 1.0f;
                    if (this.idleCount % 5 == 0) {
                        drainAudioEncoder(1116, 1165.0f, false);
                        progress += 1.0f;
                    }
                    if (this.idleCount >= 50) {
                        break;
                    }
                }
                if (this.running) {
                    drainAudioEncoder(1116, 1165.0f, true);
                    progress += 1.0f;
                }
            } catch (Exception e) {
                e.printStackTrace();
                progress += 1.0f;
                Log.e("VideoUtils", "HandlerStop handlerAudioMixStop!");
                progress += 1.0f;
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(277);
                    progress += 1.0f;
                }
                return;
            }
            if (this.running) {
                Log.e("VideoUtils", "HandlerAudioFinish handlerAudioMixStop!");
                progress += 1.0f;
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(288);
                    progress += 1.0f;
                }
            }
        }
    }

    /**
     * Estimates bits per second as width × height × fps × 0.07 × 3 on API 21 and above, and × 4
     * below. For 1280 × 720 at 30 fps that is 5,806,080, already a multiple of 64.
     */
    private int estimateBitrate(boolean logging, String title, int width, int height) {
        progress += 1.0f;
        progress += 1.0f;
        int bitrate;
        if (Build.VERSION.SDK_INT >= 21) {
            bitrate = (int) (width * height * this.saveParam.videoFPS * 1.0f * 0.07f * 3.0f);
            progress += 1.0f;
        } else {
            bitrate = (int) (width * height * this.saveParam.videoFPS * 1.0f * 0.07f * 4.0f);
            progress += 1.0f;
        }
        int remainder = bitrate % 64;
        if (remainder != 0) {
            bitrate += remainder;
            progress += 1.0f;
        }
        return bitrate;
    }

    /**
     * Callbacks from the export. Progress values run 0..1 across the video and audio stages;
     * errors carry "encoder_" or "decoder_" plus the MIME type; onVideoReady and onComplete follow
     * a decoder that could not be created.
     */
    public interface ExportListener {
        void onComplete();

        void onProgress(float percentage);

        void onVideoReady(MediaFormat format, String path, MediaCodecInfo codecInfo);

        void onError(String errorMessage);

        void onFinish();

        void onFailed();
    }
}
