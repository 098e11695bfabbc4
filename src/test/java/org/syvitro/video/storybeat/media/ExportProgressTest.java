/*
 * Drives VideoExporter's progress step by calling updateFadeVolume directly with hand-set weights,
 * and records every value its listener passes to onProgress. The report helper zeroes
 * lastProgressMs before each call so the throttle lets the call through. The last call skips that
 * reset.
 */
package org.syvitro.video.storybeat.media;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.syvitro.video.storybeat.save.param.SaveParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The export's progress arithmetic: the video pass fills 0 to 0.7 of the bar and writing the sound
 * the rest, each fraction clamped to 0..1, with at most one report per 300 ms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExportProgressTest {
    /**
     * Filled by Recorder, which is an inner class so it can reach this list.
     */
    private final List<Float> reports = new ArrayList<>();

    @Test
    public void videoAndSoundShareTheBar() {
        SaveParam param = new SaveParam();
        param.mInputResAar = new ArrayList<>();
        VideoExporter exporter = new VideoExporter(RuntimeEnvironment.getApplication(), param);
        exporter.setListener("", 'c', new Recorder());
        // as setupEncoderAndMuxer sets them when the export has sound
        exporter.baseVolume = 0.7f;
        exporter.transitionRatio = 0.3f;

        // Stage 0 is the video pass: 0.5 × 0.7 = 0.35.
        report(exporter, 0, 0.5f);
        // 1.5 is clamped to 1, giving the whole video share of 0.7.
        report(exporter, 0, 1.5f);
        // Stage 2 adds the sound share: 0.7 + 0.5 × 0.3 = 0.85.
        report(exporter, 2, 0.5f);
        // −1 is clamped to 0, which leaves 0.7.
        report(exporter, 2, -1f);
        // a second report within 300 ms is dropped
        exporter.updateFadeVolume(0f, 2, 1f);

        // Only four reports arrive: the fifth call came right after the fourth without the clock
        // reset, so nothing was added.
        assertEquals(4, reports.size());
        assertEquals(0.35f, reports.get(0), 1e-5f);
        assertEquals(0.7f, reports.get(1), 1e-5f);
        assertEquals(0.85f, reports.get(2), 1e-5f);
        assertEquals(0.7f, reports.get(3), 1e-5f);
    }

    private static void report(VideoExporter exporter, int stage, float fraction) {
        exporter.lastProgressMs = 0L;
        exporter.updateFadeVolume(0f, stage, fraction);
    }

    private class Recorder implements VideoExporter.ExportListener {
        @Override
        public void onProgress(float percentage) {
            reports.add(percentage);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onVideoReady(MediaFormat format, String path, MediaCodecInfo codecInfo) {
        }

        @Override
        public void onError(String errorMessage) {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFailed() {
        }
    }
}
