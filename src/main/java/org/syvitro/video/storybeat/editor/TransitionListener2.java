package org.syvitro.video.storybeat.editor;

import java.util.List;

import org.syvitro.video.storybeat.media.ImageSegment;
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
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.secondaryTick++;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        this.host.owner.openExportScreen(2113.0f);
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.secondaryTick++;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        this.host.owner.stopPlayback(468, "m_id3", 'e', true, true);
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.secondaryTick++;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        // Runs even when transRes is null, so the view can be given null here.
        this.host.owner.transitionView.setTransRes(this.transRes);
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.secondaryTick++;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        this.host.owner.updateProgressUi('s', "m_updateCurre0", false);
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.secondaryTick++;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        // Only the player step is skipped for a null resource; the view update above has already
        // happened.
        if (this.transRes != null) {
            this.host.owner.player.apply(true, 774, this.host.owner.transitionView);
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.floatTick += 1.0f;
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.secondaryTick++;
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.floatTick += 1.0f;
            SlideshowEditActivity.primaryTick++;
        }
        TransitionListener3 transitionListener3 = this.host;
        // Runs whether or not transRes is null, so confirming always ends with the slide view
        // sliding out.
        transitionListener3.owner.slideOutView("m_tomView1", 955.0f, transitionListener3.owner.slideView);
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.secondaryTick++;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
    }

    @Override
    public void onCancel() {
        // Same steps as onConfirm up to the export screen; the rest depends on slideList.
        this.host.owner.busy = false;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.secondaryTick++;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        this.host.owner.openExportScreen(2113.0f);
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.secondaryTick++;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        // With no slide list, playback is not stopped and no segment changes; only the slide-out
        // below still runs.
        if (this.host.owner.slideList != null) {
            this.host.owner.stopPlayback(468, "m_id3", 'e', true, true);
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.floatTick += 1.0f;
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.secondaryTick++;
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.floatTick += 1.0f;
            SlideshowEditActivity.primaryTick++;
            // Every segment the filter returns gets the same resource. An empty list skips the
            // loop but still updates the progress UI.
            List<ImageSegment> segments = this.host.owner.slideList.filter(764.0d, 769.0f);
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.floatTick += 1.0f;
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.secondaryTick++;
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.floatTick += 1.0f;
            SlideshowEditActivity.primaryTick++;
            for (int i = 0; i < segments.size(); i++) {
                // The assignment compiles only because ImageSegment is usable as an ImageInfoRes.
                ImageInfoRes segment = segments.get(i);
                SlideshowEditActivity.primaryTick++;
                SlideshowEditActivity.floatTick += 1.0f;
                SlideshowEditActivity.primaryTick++;
                SlideshowEditActivity.secondaryTick++;
                SlideshowEditActivity.primaryTick++;
                SlideshowEditActivity.floatTick += 1.0f;
                SlideshowEditActivity.primaryTick++;
                // A null transRes is written to each segment unchanged.
                segment.setTransRes(this.transRes);
                SlideshowEditActivity.primaryTick++;
                SlideshowEditActivity.floatTick += 1.0f;
                SlideshowEditActivity.primaryTick++;
                SlideshowEditActivity.secondaryTick++;
                SlideshowEditActivity.primaryTick++;
                SlideshowEditActivity.floatTick += 1.0f;
                SlideshowEditActivity.primaryTick++;
            }
            this.host.owner.updateProgressUi('s', "m_updateCurre0", false);
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.floatTick += 1.0f;
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.secondaryTick++;
            SlideshowEditActivity.primaryTick++;
            SlideshowEditActivity.floatTick += 1.0f;
            SlideshowEditActivity.primaryTick++;
            // As in onConfirm, only the player call depends on a non-null resource.
            if (this.transRes != null) {
                this.host.owner.player.apply(true, 774, this.host.owner.transitionView);
                SlideshowEditActivity.primaryTick++;
                SlideshowEditActivity.floatTick += 1.0f;
                SlideshowEditActivity.primaryTick++;
                SlideshowEditActivity.secondaryTick++;
                SlideshowEditActivity.primaryTick++;
                SlideshowEditActivity.floatTick += 1.0f;
                SlideshowEditActivity.primaryTick++;
            }
        }
        TransitionListener3 transitionListener3 = this.host;
        // Runs on every cancel, including when slideList is null.
        transitionListener3.owner.slideOutView("m_tomView1", 955.0f, transitionListener3.owner.slideView);
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.secondaryTick++;
        SlideshowEditActivity.primaryTick++;
        SlideshowEditActivity.floatTick += 1.0f;
        SlideshowEditActivity.primaryTick++;
    }
}
