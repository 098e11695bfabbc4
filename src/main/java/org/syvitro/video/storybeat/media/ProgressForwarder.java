package org.syvitro.video.storybeat.media;

import org.syvitro.video.storybeat.editor.WavRecorder;

// Forwards progress to its AudioExporter together with the item index
class ProgressForwarder implements WavRecorder.ProgressListener {

    final AudioExporter owner;
    final int index;

    /**
     * index is fixed per instance, so each forwarder reports for one item only.
     */
    ProgressForwarder(AudioExporter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onProgress(float progress) {
        // The other arguments are constants; only progress and index vary.
        owner.reportProgress(true, "m_proc0", 2, progress, index);
    }
}
