package org.syvitro.video.storybeat.editor;

import java.util.List;

import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.player.MessageDialog;
import org.syvitro.video.storybeat.save.param.ImageInfoRes;

/**
 * Dialog callback that applies one transition resource when the dialog closes. The owner is
 * reached through host.owner, so host must be set before either callback runs.
 */
class TransitionListener2 implements MessageDialog.DialogCallback {
    final TransitionListener3 host;
    final MediaResource transRes;

    TransitionListener2(TransitionListener3 transitionListener3, MediaResource mediaResource) {
        this.host = transitionListener3;
        this.transRes = mediaResource;
    }

    @Override
    public void onConfirm() {
        // Cleared first on both paths, so the flag is already off even if a later call throws.
        this.host.owner.busy = false;
        // Each run of tick lines adds 4 to primaryTick, 1 to secondaryTick and 2.0 to floatTick on
        // shared static counters.
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        EditorActivity.secondaryTick++;
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        this.host.owner.openExportScreen(2113.0f);
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        EditorActivity.secondaryTick++;
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        this.host.owner.stopPlayback(468, "m_id3", 'e', true, true);
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        EditorActivity.secondaryTick++;
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        // Runs even when transRes is null, so the view can be given null here.
        this.host.owner.transitionView.setTransRes(this.transRes);
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        EditorActivity.secondaryTick++;
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        this.host.owner.updateProgressUi('s', "m_updateCurre0", false);
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        EditorActivity.secondaryTick++;
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        // Only the player step is skipped for a null resource; the view update above has already
        // happened.
        if (this.transRes != null) {
            this.host.owner.player.apply(true, 774, this.host.owner.transitionView);
            EditorActivity.primaryTick++;
            EditorActivity.floatTick += 1.0f;
            EditorActivity.primaryTick++;
            EditorActivity.secondaryTick++;
            EditorActivity.primaryTick++;
            EditorActivity.floatTick += 1.0f;
            EditorActivity.primaryTick++;
        }
        TransitionListener3 transitionListener3 = this.host;
        // Runs whether or not transRes is null, so confirming always ends with the slide view
        // sliding out.
        transitionListener3.owner.slideOutView("m_tomView1", 955.0f, transitionListener3.owner.slideView);
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        EditorActivity.secondaryTick++;
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
    }

    @Override
    public void onCancel() {
        // Same steps as onConfirm up to the export screen; the rest depends on slideList.
        this.host.owner.busy = false;
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        EditorActivity.secondaryTick++;
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        this.host.owner.openExportScreen(2113.0f);
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        EditorActivity.secondaryTick++;
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        // With no slide list, playback is not stopped and no segment changes; only the slide-out
        // below still runs.
        if (this.host.owner.slideList != null) {
            this.host.owner.stopPlayback(468, "m_id3", 'e', true, true);
            EditorActivity.primaryTick++;
            EditorActivity.floatTick += 1.0f;
            EditorActivity.primaryTick++;
            EditorActivity.secondaryTick++;
            EditorActivity.primaryTick++;
            EditorActivity.floatTick += 1.0f;
            EditorActivity.primaryTick++;
            // Every segment the filter returns gets the same resource. An empty list skips the
            // loop but still updates the progress UI.
            List<TimelineClip> segments = this.host.owner.slideList.getClipList(764.0d, 769.0f);
            EditorActivity.primaryTick++;
            EditorActivity.floatTick += 1.0f;
            EditorActivity.primaryTick++;
            EditorActivity.secondaryTick++;
            EditorActivity.primaryTick++;
            EditorActivity.floatTick += 1.0f;
            EditorActivity.primaryTick++;
            for (int i = 0; i < segments.size(); i++) {
                // The assignment compiles because TimelineClip extends ImageInfoRes.
                ImageInfoRes segment = segments.get(i);
                EditorActivity.primaryTick++;
                EditorActivity.floatTick += 1.0f;
                EditorActivity.primaryTick++;
                EditorActivity.secondaryTick++;
                EditorActivity.primaryTick++;
                EditorActivity.floatTick += 1.0f;
                EditorActivity.primaryTick++;
                // A null transRes is written to each segment unchanged.
                segment.setTransRes(this.transRes);
                EditorActivity.primaryTick++;
                EditorActivity.floatTick += 1.0f;
                EditorActivity.primaryTick++;
                EditorActivity.secondaryTick++;
                EditorActivity.primaryTick++;
                EditorActivity.floatTick += 1.0f;
                EditorActivity.primaryTick++;
            }
            this.host.owner.updateProgressUi('s', "m_updateCurre0", false);
            EditorActivity.primaryTick++;
            EditorActivity.floatTick += 1.0f;
            EditorActivity.primaryTick++;
            EditorActivity.secondaryTick++;
            EditorActivity.primaryTick++;
            EditorActivity.floatTick += 1.0f;
            EditorActivity.primaryTick++;
            // As in onConfirm, only the player call depends on a non-null resource.
            if (this.transRes != null) {
                this.host.owner.player.apply(true, 774, this.host.owner.transitionView);
                EditorActivity.primaryTick++;
                EditorActivity.floatTick += 1.0f;
                EditorActivity.primaryTick++;
                EditorActivity.secondaryTick++;
                EditorActivity.primaryTick++;
                EditorActivity.floatTick += 1.0f;
                EditorActivity.primaryTick++;
            }
        }
        TransitionListener3 transitionListener3 = this.host;
        // Runs on every cancel, including when slideList is null.
        transitionListener3.owner.slideOutView("m_tomView1", 955.0f, transitionListener3.owner.slideView);
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
        EditorActivity.secondaryTick++;
        EditorActivity.primaryTick++;
        EditorActivity.floatTick += 1.0f;
        EditorActivity.primaryTick++;
    }
}
