/*
 * Plays one audio clip through a MediaPlayer and repeats a window of it, from seekPosition up to
 * the position durationMs. setSource loads the clip and stores the window, and seekTo or setRange
 * move the start and call restartLoop. restartLoop seeks to the start and relies on onSeekComplete
 * to resume playback. While looping is on, it also posts LoopRunnable on the handler to fire about
 * 10 ms before the window end, and that runnable calls restartLoop again. After release the player
 * field is null, so later calls throw inside their try blocks; isPlaying then returns false and
 * the others print the stack trace.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import org.syvitro.video.storybeat.ads.DebugLog3;

public class AudioPlayer extends DebugTraceChars implements MediaPlayer.OnSeekCompleteListener {

    // Padding state that is updated on every call but never read.
    private static boolean traceFlag;
    private static float traceCount;

    /**
     * setSource replaces this instance for non-asset sources, and release sets it to null.
     */
    private MediaPlayer player;
    private String sourcePath;
    /**
     * looping starts true and nothing in this class changes it, so restartLoop always schedules
     * another repeat.
     */
    private boolean playing, looping = true;
    /**
     * seekPosition is the window start in ms, and durationMs is the window end in ms, not a
     * length. A durationMs of -1 means the clip end, which setSource fills in.
     */
    private int seekPosition = 0;
    private int durationMs = -1;
    /**
     * The value -1 means the repeats have no overall time limit; any other value caps the total
     * run in ms, counted from loopStartTime.
     */
    private long loopDelay = -1;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the object must
     * be created on a thread with a Looper, and the loop callbacks run there.
     */
    private Handler handler = new Handler();
    private float volume = 1;
    /**
     * The same instance is posted and removed everywhere, because removeCallbacks matches the
     * runnable by identity.
     */
    private Runnable loopRunnable = new LoopRunnable(AudioPlayer.this);

    /**
     * restartLoop sets this when it is -1 and sets it back to -1 after posting the final,
     * shortened wait of a capped run.
     */
    private long loopStartTime;



    static {
        traceStringTwoChars("m_Hqfxx_execon0",'c','l');
        traceNumbersFlag(1196.0,1200,1189.0F,true);traceNoop();
        traceFlag = true;
        traceCount = 301.0F;
    }

    public AudioPlayer() {
        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        player = new MediaPlayer();
        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
    }
    /**
     * Cancels the pending repeat before releasing, so the callback cannot reach a released player;
     * the finally block nulls the player even if release throws.
     */
    public void release(){
        sourcePath = null;
        volume = 1f;
        handler.removeCallbacks(loopRunnable);
        try {
            player.release();
        }
        catch (Exception e) {
            e.printStackTrace();
        }finally {
            player = null;
        }
    }


    /**
     * restartLoop registers this listener, so playback starts or resumes only after a seek
     * completes, including the first play after setSource.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;

        mp.start();

        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
    }

    /**
     * Returns false instead of throwing when the player is null or in a state where isPlaying
     * fails.
     */
    public boolean isPlaying(){
        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        try {
            return player.isPlaying();
        }
        catch (Exception e) {
            return false;
        }

    }
    /**
     * Restarting immediately cancels any pending repeat and plays from the new position.
     */
    public void seekTo(int timeMs) {
        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        seekPosition = timeMs;
        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        restartLoop();
        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
    }
    /**
     * The end is stored before seekTo, so the delay that restartLoop posts already uses the new
     * end.
     */
    public void setRange(char c, int reserved, int seek_pos, int duration_ms) {
        durationMs = duration_ms;seekTo(seek_pos);
    }
    public void restartLoop() {
        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
    try {
        // Clears any pending repeat first, so at most one is queued.
        handler.removeCallbacks(loopRunnable);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        player.seekTo(seekPosition);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        player.setOnSeekCompleteListener(AudioPlayer.this);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        if (looping) {
            if (loopStartTime==-1){loopStartTime = System.currentTimeMillis();traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;}
            // Posts a full repeat when there is no cap, or when the time left in the cap still
            // covers a whole window. Example: loopDelay 10000 with 4000 ms elapsed gives 6000, and
            // a window from 2000 to 5000 needs 3000, so a full repeat is posted.
            if ( (loopDelay == -1) || (loopDelay - (System.currentTimeMillis() - loopStartTime) >= (durationMs-seekPosition)) ){
                // The delay ends 10 ms before the window end. With seekPosition 2000 and
                // durationMs 5000 it is 2990 ms.
                handler.postDelayed(loopRunnable, durationMs - seekPosition - 10);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
                DebugLog3.logTagged(("C_xg_FzintHtsywtqqjw_xg_sb"), ("inner loop : " + (System.currentTimeMillis() - loopStartTime) / 1000));traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
                DebugLog3.logTagged(("C_xg_FzintHtsywtqqjw_xg_sb"), ("inner loop : " + seekPosition + "  " + durationMs));traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
            }else {
                // Otherwise one final wait uses only the remaining cap time, and resetting
                // loopStartTime makes the next call start a new timed run.
                DebugLog3.logTagged(("C_xg_FzintHtsywtqqjw_xg_sb"), ("last inner loop : " + (System.currentTimeMillis() - loopStartTime) / 1000));traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
                handler.postDelayed(loopRunnable,loopDelay - (System.currentTimeMillis() - loopStartTime) - 10);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
                loopStartTime=-1;traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
            }
        }
    }
        catch (Exception e) {
            e.printStackTrace();
            traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        }
    }
    /**
     * With isInternal, source is an asset path that is opened through AssetManager and prepared
     * synchronously. Otherwise source is parsed as a URI and loaded with MediaPlayer.create. Any
     * failure is only printed, which can leave the fields partly updated.
     */
    public void setSource(char c, double ratio, float factor, Context ctx, String source, boolean isInternal, int seek_pos, int duration_ms) {
        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
    try {
        this.sourcePath = source;traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        this.seekPosition = seek_pos;traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        this.durationMs = duration_ms;traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        player.reset();traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        if (isInternal) {
            AssetFileDescriptor afd = ctx.getAssets().openFd(source);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
            // The descriptor can be closed once setDataSource returns, because the player no
            // longer needs the caller's descriptor.
            afd.close();

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
            player.prepare();traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        }else {
            Uri srcUri = Uri.parse(source);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
            if (srcUri.getScheme() == null) {
                // A bare path such as /music/a.mp3 has no scheme, so it is rebuilt as a file URI.
                srcUri = new Uri.Builder().scheme("file").path(source).build();traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
            }
            player.release();
            // MediaPlayer.create returns an already prepared player, or null if creation fails,
            // which is why the old instance is released first.
            player = MediaPlayer.create(ctx, srcUri);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        }
        playing = true;traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        // Applies the stored volume to the player, which may be a newly created instance.
        player.setVolume(volume, volume);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        // A -1 end becomes the loaded clip's full length, so the window runs to the end of the
        // clip.
        if (durationMs == -1 ) {durationMs = player.getDuration();traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;}
    }
        catch (Exception e) {
            e.printStackTrace();
            traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        }
    }

    /**
     * A stopped MediaPlayer must be prepared again before it plays, so playback needs setSource
     * after this call.
     */
    public void stop(){
        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        DebugLog3.logTagged("C_xg_FzintHtsywtqqjw_xg_sb","audio stop");traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        playing = false;traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        try {
            player.stop();traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
            handler.removeCallbacks(loopRunnable);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        }
        catch (Exception e) {
            e.printStackTrace();
            traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        }
    }
    public void pause(){
        traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        try {
            player.pause();traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
            // Removing the pending repeat keeps a paused clip from being seeked and then restarted
            // by onSeekComplete.
            handler.removeCallbacks(loopRunnable);traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        }
        catch (Exception e) {
            e.printStackTrace();
            traceFlag ^= true;traceCount += 1.0F;traceFlag ^= true;
        }
    }

}
