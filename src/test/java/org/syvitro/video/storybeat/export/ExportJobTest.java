/*
 * Drives a full save under Robolectric with shadowed encoder, EGL, extractor and metadata classes.
 * startSave goes from the launcher through the picker and editor to the save screen, and runExport
 * pumps ExportService until it stops. A receiver registered in startSave records each broadcast
 * state in states and each progress step in steps for the tests to check. The tests cover saving
 * with a bundled track and sharing it, saving a clip with its own sound checked by a
 * single-frequency sum, and cancelling mid-export.
 */
package org.syvitro.video.storybeat.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.demuxer.PCMMP4DemuxerTrack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.ads.ExportActivity;
import org.syvitro.video.storybeat.ads.ExportService;
import org.syvitro.video.storybeat.editor.EditorActivity;
import org.syvitro.video.storybeat.editor.EditorFlow;
import org.syvitro.video.storybeat.picker.MediaFiles;
import org.syvitro.video.storybeat.save.param.SaveParam;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import device.media.ShadowEncoderCodec;
import device.media.ShadowEncoderEgl;
import device.media.ShadowEncoderEglExt;
import device.media.ShadowFileExtractor;
import device.media.ShadowFileMetadataRetriever;

/**
 * Saving from the editor: two pictures and a bundled track, picked from the launcher on, are
 * exported through ExportService and VideoExporter to the MP4 the save screen then shares.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {ShadowEncoderCodec.class, ShadowEncoderEgl.class, ShadowEncoderEglExt.class,
        ShadowFileExtractor.class, ShadowFileMetadataRetriever.class})
public class ExportJobTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    // The "state" extra of each ExportService broadcast in arrival order, -1 when absent.
    private final List<Integer> states = new ArrayList<>();
    // The "step" of each progress broadcast in arrival order.
    private final List<Integer> steps = new ArrayList<>();

    @Test
    public void savesTheSlideshowToMp4AndSharesIt() throws Exception {
        ExportActivity save = startSave(false);
        SaveParam param = save.getIntent().getParcelableExtra("param");
        File mp4 = new File(param.outputFileName);
        // Back during the save, then Cancel: the user stays and the save goes on
        save.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Cancel on the interrupt dialog keeps the save running.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        runExport();

        // The file name is the app name, an underscore, digits and ".mp4".
        assertTrue(mp4.getPath().matches(".*/" + save.getString(R.string.app_name) + "_\\d+\\.mp4"));
        assertTrue("the MP4 is written", mp4.length() > 0);
        // the music, decoded and cut to the slideshow's 2500 ms, is the WAV that went into the MP4
        File[] wavs = new File(param.tmpDirPath).listFiles((dir, name) -> name.endsWith(".wav"));
        // Exactly one WAV is left in the save's temp folder.
        assertEquals(1, wavs.length);
        AudioMixTest.Wav wav = AudioMixTest.Wav.read(wavs[0]);
        // within the few MP3 frames a decoder may hold back
        assertEquals(2500.0, wav.frames * 1000.0 / wav.rate, 150.0);
        assertTrue("the music is heard", wav.rms(0, wav.frames) > 500);
        // The start state was broadcast at least once.
        assertTrue(states.contains(ExportService.stateStart));
        for (int i = 0; i < steps.size(); i++) {
            // Steps stay at or below 99 and rise strictly from one broadcast to the next. The 100
            // on the bar is checked separately below.
            assertTrue(steps.get(i) <= 99 && (i == 0 || steps.get(i) > steps.get(i - 1)));
        }
        assertEquals(100, ((ProgressBar) save.findViewById(R.id.face_progress)).getProgress());
        // The service has stopped once the save is done.
        assertFalse(ServiceHost.isRunning(ExportService.class));

        // The "more" button sends the MP4 out through an ACTION_SEND intent.
        save.findViewById(R.id.more).performClick();
        Intent share = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI resolves through the content resolver to a row whose _data column is the
        // saved file's path.
        try (Cursor row = save.getContentResolver().query(uri, new String[] {"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(mp4.getAbsolutePath(), row.getString(0));
        }

        // leaving the finished save keeps its MP4, and the editor hears it is saved
        save.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // OK on the leave dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Drives the newest controller in AppHost.controllers through pause, stop and destroy, so
        // teardown runs before the file is checked.
        AppHost.controllers.get(AppHost.controllers.size() - 1).pause().stop().destroy();
        assertTrue(mp4.exists());
        // The result intent tells the editor that the video was saved.
        assertTrue(shadowOf(save).getResultIntent().getBooleanExtra("isSaved", false));
    }

    /**
     * Two pictures and a 2 s H.264+AAC clip with a 660 Hz tone, no music: the saved file, read back
     * with jcodec, is an MP4 of the slideshow's length whose PCM sound holds the tone where the clip is.
     */
    @Test
    public void savesAVideoClipWithItsOwnSound() throws Exception {
        ExportActivity save = startSave(true);
        SaveParam param = save.getIntent().getParcelableExtra("param");
        // With a clip and no music, startSave skips the track list and saves straight away.
        runExport();

        // Reads the saved MP4 back with jcodec.
        MP4Demuxer mp4 = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(param.outputFileName)));
        DemuxerTrackMeta video = mp4.getVideoTrack().getMeta();
        assertEquals(Codec.H264, video.getCodec());
        assertEquals(param.outputWidth + "x" + param.outputHeight, video.getVideoCodecMeta().getSize().getWidth() + "x" + video.getVideoCodecMeta().getSize().getHeight());
        PCMMP4DemuxerTrack sound = (PCMMP4DemuxerTrack) mp4.getAudioTracks().get(0);
        AudioFormat format = sound.getMeta().getAudioCodecMeta().getFormat();
        // The longer of the two tracks matches the planned duration within 50 ms.
        assertEquals(param.durationMSecs / 1000.0, Math.max(video.getTotalDuration(), sound.getMeta().getTotalDuration()), 0.05);
        // the clip follows the pictures (1.5 s each): the tone fills its place, and only it
        ByteBuffer pcm = ByteBuffer.allocate((int) (sound.getMeta().getTotalDuration() * format.getFrameRate() * format.getFrameSize()) + 65536);
        for (Packet packet; (packet = sound.nextFrame()) != null; ) {
            pcm.put(packet.getData());
        }
        pcm.flip();
        short[] samples = new short[pcm.remaining() / 2];
        // Reads the data as 16-bit little-endian samples.
        pcm.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        // At 1.0 s a picture is shown and the tone is absent. The clip starts at 3.0 s, after two
        // 1.5 s pictures, so 3.5 s and 4.5 s fall inside it.
        assertTrue(tone(samples, format, 1.0, 660) < 1);
        assertTrue(tone(samples, format, 3.5, 660) > 1000);
        assertTrue(tone(samples, format, 4.5, 660) > 1000);
        // A low amplitude at 440 Hz during the clip shows that only 660 Hz is strong there.
        assertTrue(tone(samples, format, 4.5, 440) < 100);
    }

    /** The amplitude of the given frequency in the first channel over the 100 ms from the given second. */
    private static double tone(short[] samples, AudioFormat format, double at, double hz) {
        // Correlates 0.1 * rate samples of the first channel with a cosine and a sine at hz; twice
        // the magnitude over the sample count gives the amplitude. For example, a 660 Hz sine of
        // amplitude 2000 at 44100 Hz gives about 2000 * 4410 / 2 over 4410 samples, and 2 *
        // 4410000 / 4410 = 2000.
        int rate = format.getSampleRate();
        int channels = format.getChannels();
        double re = 0;
        double im = 0;
        for (int i = (int) (at * rate); i < (int) ((at + 0.1) * rate); i++) {
            re += samples[i * channels] * Math.cos(2 * Math.PI * hz * i / rate);
            im += samples[i * channels] * Math.sin(2 * Math.PI * hz * i / rate);
        }
        return 2 * Math.hypot(re, im) / (0.1 * rate);
    }

    @Test
    public void backDuringTheExportStopsItAndLeavesNoFile() throws Exception {
        ExportActivity save = startSave(false);
        SaveParam param = save.getIntent().getParcelableExtra("param");
        // the service is started and has set up the encoders; its frames are still queued
        for (int i = 0; i < 300 && !ServiceHost.isRunning(ExportService.class); i++) {
            AppHost.idle(10);
            ServiceHost.step();
        }
        // The output file already exists at that point.
        assertTrue(new File(param.outputFileName).exists());

        save.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Back during the save shows the interrupted-save text.
        assertEquals(save.getString(R.string.Savinterrupted), ((TextView) ask.findViewById(R.id.dialog_text)).getText().toString());
        // the dialog's OK button answers the callback's onCancel: stop saving
        ask.findViewById(R.id.dialog_ok).performClick();
        // Gives the service 500 ms to react to the cancel.
        ServiceHost.idle(500);

        assertFalse(ServiceHost.isRunning(ExportService.class));
        assertTrue(save.isFinishing());
        // The save screen finishes with result code 2007.
        assertEquals(2007, shadowOf(save).getResultCode());
        AppHost.controllers.get(AppHost.controllers.size() - 1).pause().stop().destroy();
        // After the cancel, the output file is gone.
        assertFalse("no finished file", new File(param.outputFileName).exists());
        // The start state is never broadcast in this run.
        assertFalse(states.contains(ExportService.stateStart));
    }

    /**
     * From the launcher: two pictures in the picker, then with a clip (src/test/resources/media)
     * picked too, or else with a bundled track in the editor, save.
     */
    private ExportActivity startSave(boolean clip) throws Exception {
        // Two pictures, a JPEG and a PNG, dated 1000 and 2000 ms.
        File root = storage.getRoot();
        MediaFiles.photo(root, "DCIM/a.jpg", Color.RED, 1000L);
        MediaFiles.photo(root, "DCIM/b.png", Color.BLUE, 2000L);
        if (clip) {
            // The clip is copied from the test resources and dated 3000 ms, later than both
            // pictures.
            File mp4 = new File(root, "DCIM/clip.mp4");
            try (InputStream in = getClass().getResourceAsStream("/media/clip.mp4")) {
                Files.copy(in, mp4.toPath());
            }
            mp4.setLastModified(3000L);
        }
        Application app = AppHost.start(root);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The receiver, registered on the application, fills states and steps from ExportService
        // broadcasts for the rest of the test.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra("state", -1));
                if (intent.getIntExtra("state", -1) == ExportService.stateProgress) {
                    steps.add(intent.getIntExtra("step", -1));
                }
            }
        }, new IntentFilter(ExportService.actionName));
        AppHost.launch();
        // Three seconds let the launcher reach its home screen before Video is tapped.
        AppHost.idle(3000);
        AppHost.next().findViewById(R.id.menu_video).performClick();
        // Picks every listed file and moves on to the editor.
        EditorActivity editor = (EditorActivity) EditorFlow.pickAllAndNext(AppHost.next());

        if (!clip) {
            editor.findViewById(R.id.viewMusic).performClick();
            RecyclerView tracks = editor.findViewById(R.id.audio_list);
            // Measuring and laying out the track list at 720 × 400 creates the holder for position
            // 2, the third track.
            tracks.measure(0, 0);
            tracks.layout(0, 0, 720, 400);
            tracks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cover).performClick();
            // the track is copied out of the assets in the background, then loaded into the player
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                AppHost.idle(20);
            }
            // Confirms the track choice before saving.
            editor.findViewById(R.id.btn_save).performClick();
        }
        editor.findViewById(R.id.viewStop).performClick();
        Activity save = null;
        // Polls up to 50 times, 100 ms apart, keeping the latest non-null activity until it is the
        // save screen.
        for (int i = 0; i < 50 && !(save instanceof ExportActivity); i++) {
            AppHost.idle(100);
            Activity next = AppHost.next();
            save = next != null ? next : save;
        }
        return (ExportActivity) save;
    }

    // First waits up to 300 rounds for the service to start. It then keeps pumping for up to 300
    // rounds while it runs, sleeping 10 ms each round so background work advances between 100 ms
    // idles.
    private static void runExport() throws Exception {
        for (int i = 0; i < 300 && !ServiceHost.isRunning(ExportService.class); i++) {
            ServiceHost.idle(10);
        }
        for (int i = 0; i < 300 && ServiceHost.isRunning(ExportService.class); i++) {
            Thread.sleep(10);
            ServiceHost.idle(100);
        }
    }
}



