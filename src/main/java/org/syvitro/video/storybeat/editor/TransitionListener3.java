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
		// Closing the picker only slides the picker out. It changes no transition state.
		owner.slideOutView("m_tomView1", 955.0F, owner.transitionPicker);
		// stepCount is a char, so each +1 wraps to 0 after 65535. stepSum is a float, and
		// adding 1 has no effect once it reaches 2^24 (16777216).
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepLetter = ((char)(EditorActivity.stepLetter + '\001'));
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
	}
	
	@Override
	public void onTransitionPreview(MediaResource resource)
	{
		// Asks before applying the transition to every image
		new MessageDialog(new TransitionListener2(this, resource), owner, "Are you sure apply this transition to all images ?").show();
		// Applying the transition to every image is handled by TransitionListener2, which receives
		// this listener and the chosen resource.
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepLetter = ((char)(EditorActivity.stepLetter + '\001'));
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
	}
	
	@Override
	public void onTransitionSelected(MediaResource resource)
	{
		// The project is marked unsaved first, even when resource is null.
		this.owner.isSaved = false;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepLetter = ((char)(EditorActivity.stepLetter + '\001'));
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		// Order matters: the playhead's offset in its clip is kept, playback stops, the selected clip
		// gets the resource, and the progress UI puts the playhead back before the player redraws.
		owner.computeSeekOffset(2113.0F);
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepLetter = ((char)(EditorActivity.stepLetter + '\001'));
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		this.owner.stopPlayback(468, "m_id3", 'e', true, true);
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepLetter = ((char)(EditorActivity.stepLetter + '\001'));
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		// The clip receives the resource even when it is null. Only the redraw below is guarded.
		this.owner.selectedClip.setTransRes(resource);
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepLetter = ((char)(EditorActivity.stepLetter + '\001'));
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		this.owner.updateProgressUi('s', "m_updateCurre0", false);
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepLetter = ((char)(EditorActivity.stepLetter + '\001'));
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		EditorActivity.stepSum += 1.0F;
		EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		// A null resource still stops playback, but the player is not redrawn.
		if (resource != null)
		{
			this.owner.player.refresh(643.0F, true, 672);
			EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
			EditorActivity.stepSum += 1.0F;
			EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
			EditorActivity.stepLetter = ((char)(EditorActivity.stepLetter + '\001'));
			EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
			EditorActivity.stepSum += 1.0F;
			EditorActivity.stepCount = (char)(EditorActivity.stepCount + '\001');
		}
	}
}
