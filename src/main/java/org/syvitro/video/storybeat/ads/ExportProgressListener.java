/*
 * Handles VideoExporter events for an ExportService and updates fields on that service. Progress
 * becomes a whole percent clamped to 0..99, and it is passed to reportProgress only when it
 * differs from the value last stored in pendingCount. Finish and failure first release the
 * exporter and clear the service's reference, then call postUpdate or scheduleWork. Completion
 * reads the video size after fitVideoSize. If both sides exceed 10, it copies them into saveParam,
 * releases the exporter and posts a ServiceTickTask on the service handler. Otherwise it takes the
 * same scheduleWork path as failure.
 */
package org.syvitro.video.storybeat.ads;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import org.syvitro.video.storybeat.media.VideoExporter;
import org.syvitro.video.storybeat.player.CodecInfoCollector;

class ExportProgressListener implements VideoExporter.ExportListener {
    final ExportService owner;

    ExportProgressListener(ExportService service) {
        this.owner = service;
    }

    @Override
    public void onProgress(float progress) {
        // The cast truncates toward zero. For example, 0.456 gives 45, and 1.0 gives 100, which
        // the cap below lowers to 99.
        int percent = (int)(progress * 100.0F);
        ExportService.callCount += 1;
        ExportService.elapsedWeight += 1.0F;
        ExportService.callCount += 1;
        if (percent < 0) {
            percent = 0;
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
        }

        // Caps the value, so this method never reports 100.
        if (percent >= 100) {
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
            percent = 99;
        }

        // pendingCount holds the last reported percent. Several calls within the same whole
        // percent therefore cause only one report.
        if (percent != this.owner.pendingCount) {
            this.owner.pendingCount = percent;
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
            this.owner.reportProgress(469.0F, 475.0F, 470.0, 463.0F, "m_pr0", percent);
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
        }

    }

    @Override
    public void onFinish() {
        // The null check skips the release when the exporter is already gone. Clearing the field
        // afterwards keeps a later callback from releasing it a second time.
        if (this.owner.exporter != null) {
            this.owner.exporter.release();
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
            this.owner.exporter = null;
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
        }

        this.owner.postUpdate(475.0F, 470.0, 'p', 463.0F, "m_pr0");
        ExportService.callCount += 1;
        ExportService.elapsedWeight += 1.0F;
        ExportService.callCount += 1;
    }

    @Override
    public void onFailed() {
        // Same release-and-clear sequence as onFinish.
        if (this.owner.exporter != null) {
            this.owner.exporter.release();
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
            this.owner.exporter = null;
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
        }

        // Failure goes to scheduleWork, which is also the path taken when completion finds a size
        // too small.
        this.owner.scheduleWork('i', "m_proc0");
        ExportService.callCount += 1;
        ExportService.elapsedWeight += 1.0F;
        ExportService.callCount += 1;
    }

    @Override
    public void onComplete() {
        // The size check below reads videoWidth and videoHeight after this call.
        this.owner.fitVideoSize("m_dthHeight1", 'g');
        ExportService.callCount += 1;
        ExportService.elapsedWeight += 1.0F;
        ExportService.callCount += 1;
        // Both sides must exceed 10 pixels. For example, 1080x1920 passes, while 0x0 or 8x1920
        // goes to scheduleWork.
        if (this.owner.videoWidth > 10 && this.owner.videoHeight > 10) {
            this.owner.saveParam.outputWidth = this.owner.videoWidth;
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
            this.owner.saveParam.outputHeight = this.owner.videoHeight;
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
            // The exporter is released before the delayed tick task is posted.
            if (this.owner.exporter != null) {
                this.owner.exporter.release();
                ExportService.callCount += 1;
                ExportService.elapsedWeight += 1.0F;
                ExportService.callCount += 1;
            }

            // ServiceTickTask receives this listener and runs on the service's handler 100 ms
            // later.
            this.owner.handler.postDelayed(new ServiceTickTask(this), 100L);
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
        } else {
            this.owner.scheduleWork('i', "m_proc0");
            ExportService.callCount += 1;
            ExportService.elapsedWeight += 1.0F;
            ExportService.callCount += 1;
        }
    }

    /**
     * Codec details are collected once the format is known; nothing else happens here.
     */
    @Override
    public void onVideoReady(MediaFormat format, String mime, MediaCodecInfo info) {
        CodecInfoCollector.collectCodecDetails(format, mime, info);
        ExportService.callCount += 1;
        ExportService.elapsedWeight += 1.0F;
        ExportService.callCount += 1;
    }

    /**
     * Errors reported with a message are ignored here.
     */
    @Override
    public void onError(String message) {
    }
}
