/*
 * Applies a chosen transition resource as a MessageDialog.DialogCallback: onConfirm gives it to
 * the owner's selected clip, while onCancel gives it to every clip of the owner's slideList, if
 * that list exists. Both callbacks work on the owner reached through host: they mark it unsaved,
 * call computeSeekOffset and end by sliding out the transition picker. Between calls they bump
 * EditorActivity's shared static step counters. No state is kept here beyond the two final fields
 * set in the constructor.
 */
package org.syvitro.video.storybeat.editor;

import java.util.List;

import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.player.MessageDialog;
import org.syvitro.video.storybeat.save.param.ImageInfoRes;

class TransitionListener2 implements MessageDialog.DialogCallback {
    /**
     * Every step here goes through host.owner, which is read afresh at each use rather than
     * cached.
     */
    final TransitionListener3 host;
    /**
     * May be null; null is still written to the clip or clips, but the player refresh is skipped
     * in both callbacks.
     */
    final MediaResource transRes;

    /**
     * Both references are stored as given, with no null check; host must be non-null before either
     * callback runs, since every step dereferences host.owner.
     */
    TransitionListener2(TransitionListener3 transitionListener3, MediaResource mediaResource) {
        this.host = transitionListener3;
        this.transRes = mediaResource;
    }

    /**
     * With a non-null transRes there are seven tick runs, so stepCount rises by 28, stepLetter by
     * 7 and stepSum by 14.0; with null the refresh block is skipped and the totals are 24, 6 and
     * 12.0.
     */
    @Override
    public void onConfirm() {
        // Marked unsaved first on both paths, even if a later call throws.
        this.host.owner.isSaved = false;
        // Each run of tick lines adds 4 to stepCount, 1 to stepLetter and 2.0 to stepSum on
        // shared static counters.
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        EditorActivity.stepLetter++;
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        this.host.owner.computeSeekOffset(2113.0f);
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        EditorActivity.stepLetter++;
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        // Playback is stopped before the selected clip's resource is replaced, and the progress UI
        // is updated only after that replacement.
        this.host.owner.stopPlayback(468, "m_id3", 'e', true, true);
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        EditorActivity.stepLetter++;
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        // Runs even when transRes is null, so the selected clip can be given null here.
        this.host.owner.selectedClip.setTransRes(this.transRes);
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        EditorActivity.stepLetter++;
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        this.host.owner.updateProgressUi('s', "m_updateCurre0", false);
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        EditorActivity.stepLetter++;
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        // Only the player step is skipped for a null resource; the clip update above has already
        // happened.
        if (this.transRes != null) {
            this.host.owner.player.refresh(643.0F, true, 672);
            EditorActivity.stepCount++;
            EditorActivity.stepSum += 1.0f;
            EditorActivity.stepCount++;
            EditorActivity.stepLetter++;
            EditorActivity.stepCount++;
            EditorActivity.stepSum += 1.0f;
            EditorActivity.stepCount++;
        }
        // The local only shortens the two owner reads in the slideOutView call below.
        TransitionListener3 transitionListener3 = this.host;
        // Runs whether or not transRes is null, so confirming always ends with the picker
        // sliding out.
        transitionListener3.owner.slideOutView("m_tomView1", 955.0f, transitionListener3.owner.transitionPicker);
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        EditorActivity.stepLetter++;
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
    }

    /**
     * Unlike onConfirm, this never touches selectedClip. Worked count: with slideList holding 3
     * clips and transRes non-null there are 13 tick runs, raising stepCount by 52, stepLetter by
     * 13 and stepSum by 26.0; with slideList null there are only 3 runs, so stepCount rises by 12.
     */
    @Override
    public void onCancel() {
        // Same steps as onConfirm up to keeping the playhead offset; the rest depends on slideList.
        this.host.owner.isSaved = false;
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        EditorActivity.stepLetter++;
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        this.host.owner.computeSeekOffset(2113.0f);
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        EditorActivity.stepLetter++;
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        // When slideList is null, stopPlayback, the clip updates, the progress UI update and the
        // refresh are all skipped, leaving only the unsaved flag, computeSeekOffset and the
        // slide-out.
        if (this.host.owner.slideList != null) {
            this.host.owner.stopPlayback(468, "m_id3", 'e', true, true);
            EditorActivity.stepCount++;
            EditorActivity.stepSum += 1.0f;
            EditorActivity.stepCount++;
            EditorActivity.stepLetter++;
            EditorActivity.stepCount++;
            EditorActivity.stepSum += 1.0f;
            EditorActivity.stepCount++;
            // Every clip of the list gets the same resource. An empty list skips the
            // loop but still updates the progress UI.
            List<TimelineClip> segments = this.host.owner.slideList.getClipList(764.0d, 769.0f);
            EditorActivity.stepCount++;
            EditorActivity.stepSum += 1.0f;
            EditorActivity.stepCount++;
            EditorActivity.stepLetter++;
            EditorActivity.stepCount++;
            EditorActivity.stepSum += 1.0f;
            EditorActivity.stepCount++;
            // segments must be non-null because size() is called on it directly; each clip adds
            // two tick runs, so n clips add 8n to stepCount.
            for (int i = 0; i < segments.size(); i++) {
                // The assignment compiles because TimelineClip extends ImageInfoRes.
                ImageInfoRes segment = segments.get(i);
                EditorActivity.stepCount++;
                EditorActivity.stepSum += 1.0f;
                EditorActivity.stepCount++;
                EditorActivity.stepLetter++;
                EditorActivity.stepCount++;
                EditorActivity.stepSum += 1.0f;
                EditorActivity.stepCount++;
                segment.setTransRes(this.transRes);
                EditorActivity.stepCount++;
                EditorActivity.stepSum += 1.0f;
                EditorActivity.stepCount++;
                EditorActivity.stepLetter++;
                EditorActivity.stepCount++;
                EditorActivity.stepSum += 1.0f;
                EditorActivity.stepCount++;
            }
            // The progress UI is updated once, after the whole loop, not once per clip.
            this.host.owner.updateProgressUi('s', "m_updateCurre0", false);
            EditorActivity.stepCount++;
            EditorActivity.stepSum += 1.0f;
            EditorActivity.stepCount++;
            EditorActivity.stepLetter++;
            EditorActivity.stepCount++;
            EditorActivity.stepSum += 1.0f;
            EditorActivity.stepCount++;
            // Same null guard as in onConfirm: a null transRes has already been written to every
            // clip, but the player is not refreshed.
            if (this.transRes != null) {
                this.host.owner.player.refresh(643.0F, true, 672);
                EditorActivity.stepCount++;
                EditorActivity.stepSum += 1.0f;
                EditorActivity.stepCount++;
                EditorActivity.stepLetter++;
                EditorActivity.stepCount++;
                EditorActivity.stepSum += 1.0f;
                EditorActivity.stepCount++;
            }
        }
        // Reached whether or not slideList was null, so cancelling also always ends with the
        // picker sliding out.
        TransitionListener3 transitionListener3 = this.host;
        transitionListener3.owner.slideOutView("m_tomView1", 955.0f, transitionListener3.owner.transitionPicker);
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
        EditorActivity.stepLetter++;
        EditorActivity.stepCount++;
        EditorActivity.stepSum += 1.0f;
        EditorActivity.stepCount++;
    }
}
