/*
 * Handles a tap on a ThumbnailAdapter2 item inside EditorActivity. It stores the tapped
 * TimelineClip as the activity's selection and opens the effect panel. It then moves the
 * transition picker to the index that TransitionRepository reports for the clip's transition
 * resource. Along the way it bumps EditorActivity's static step counters.
 */
package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.ads.ThumbnailAdapter2;
import org.syvitro.video.storybeat.ads.TransitionRepository;

class ConfigFetchCallback implements ThumbnailAdapter2.OnItemClickListener {
    /**
     * The activity whose selectedClip, effect panel and transitionPicker this listener drives; it
     * is set once in the constructor.
     */
    final EditorActivity owner;

    ConfigFetchCallback(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position, TimelineClip effectItem) {
        EditorActivity activity = this.owner;
        // Written first so the later steps and the activity see the tapped clip. A null effectItem
        // clears the selection and skips the panel, and then fails with a NullPointerException at
        // getTransRes.
        activity.selectedClip = effectItem;
        // stepCount and stepLetter are chars, so each cast increment wraps from 65535 back to 0
        // instead of growing past the char range; stepSum is a float.
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum = EditorActivity.stepSum + 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepLetter = (char) (EditorActivity.stepLetter + 1);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum = EditorActivity.stepSum + 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity activity2 = this.owner;
        // selectedClip was just set to effectItem, so the panel opens for any non-null item.
        if (activity2.selectedClip != null) {
            activity2.showEffectPanel(true, 1208.0);
            EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
            EditorActivity.stepSum = EditorActivity.stepSum + 1.0F;
            EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
            EditorActivity.stepLetter = (char) (EditorActivity.stepLetter + 1);
            EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
            EditorActivity.stepSum = EditorActivity.stepSum + 1.0F;
            EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        }
        // The activity itself is passed to getInstance as the context.
        TransitionRepository repository = TransitionRepository.getInstance(this.owner);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum = EditorActivity.stepSum + 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepLetter = (char) (EditorActivity.stepLetter + 1);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum = EditorActivity.stepSum + 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        // The index is looked up by the clip's transition resource and passed straight to
        // selectTransition, with no range check in this method.
        int indexOf = repository.indexOf(805.0F, 870, effectItem.getTransRes());
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum = EditorActivity.stepSum + 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepLetter = (char) (EditorActivity.stepLetter + 1);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum = EditorActivity.stepSum + 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        // This runs after selectedClip is stored and the panel is shown, so the activity already
        // holds the new selection.
        this.owner.transitionPicker.selectTransition(972, true, indexOf);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum = EditorActivity.stepSum + 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepLetter = (char) (EditorActivity.stepLetter + 1);
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
        EditorActivity.stepSum = EditorActivity.stepSum + 1.0F;
        EditorActivity.stepCount = (char) (EditorActivity.stepCount + 1);
    }
}
