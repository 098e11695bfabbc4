package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.player.MessageDialog;

/**
 * Picker callbacks for the owning activity's transition panel. Every callback also advances the
 * shared static step counters on EditorActivity.
 */
class TransitionListener3 implements TransitionPickerView.PickerListener
{
	final EditorActivity owner;
	
	TransitionListener3(EditorActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClose()
	{
		// Closing the picker only runs the owner's panel animation on the effect panel. It changes
		// no transition state.
		owner.animatePanel("m_tomView1", 955.0F, owner.effectPanel);
		// stepCounter is a char, so each +1 wraps to 0 after 65535. stepProgress is a float, and
		// adding 1 has no effect once it reaches 2^24 (16777216).
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepMarker = ((char)(EditorActivity.stepMarker + '\001'));
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
	}
	
	@Override
	public void onTransitionPreview(MediaResource resource)
	{
		// Asks before applying the transition to every image
		new MessageDialog(new TransitionListener2(this, resource), owner, "Are you sure apply this transition to all images ?").show();
		// Applying the transition to every image is handled by TransitionListener2, which receives
		// this listener and the chosen resource.
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepMarker = ((char)(EditorActivity.stepMarker + '\001'));
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
	}
	
	@Override
	public void onTransitionSelected(MediaResource resource)
	{
		// The busy flag is cleared first, before the panel closes, even when resource is null.
		this.owner.transitionBusy = false;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepMarker = ((char)(EditorActivity.stepMarker + '\001'));
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		// Order matters: the panel closes, playback stops, the picker gets the resource, and the
		// progress UI updates before the picker can be shown again.
		owner.closeTransitionPanel(2113.0F);
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepMarker = ((char)(EditorActivity.stepMarker + '\001'));
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		this.owner.stopPlayback(468, "m_id3", 'e', true, true);
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepMarker = ((char)(EditorActivity.stepMarker + '\001'));
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		// The picker receives the resource even when it is null. Only the re-show below is
		// guarded.
		this.owner.transitionPicker.setTransRes(resource);
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepMarker = ((char)(EditorActivity.stepMarker + '\001'));
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		this.owner.updateProgressUi('s', "m_updateCurre0", false);
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepMarker = ((char)(EditorActivity.stepMarker + '\001'));
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		EditorActivity.stepProgress += 1.0F;
		EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		// A null resource still closes the panel and stops playback, but the picker is not shown
		// again.
		if (resource != null)
		{
			this.owner.player.showPicker(true, 774, owner.transitionPicker);
			EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
			EditorActivity.stepProgress += 1.0F;
			EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
			EditorActivity.stepMarker = ((char)(EditorActivity.stepMarker + '\001'));
			EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
			EditorActivity.stepProgress += 1.0F;
			EditorActivity.stepCounter = (char)(EditorActivity.stepCounter + '\001');
		}
	}
}
