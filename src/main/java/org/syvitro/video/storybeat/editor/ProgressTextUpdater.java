package org.syvitro.video.storybeat.editor;

class ProgressTextUpdater implements RangeSeekView.RangeSeekListener {
    final MusicCutPanel owner;

    ProgressTextUpdater(MusicCutPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDraggingChanged(boolean dragging) {
        // active is read in onPositionChanged to hold back range updates while dragging.
        owner.active = dragging;
        if (owner.listener != null) {
            owner.listener.onDragStateChanged(dragging);
        }
    }

    @Override
    public void onPositionChanged(boolean fromUser, int startMs, int endMs) {
        owner.startMs = startMs;
        owner.endMs = endMs;
        owner.startText.setText(owner.formatTime(776.0, true, startMs));
        // Duration is endMs - startMs, so a range of 3000 to 8000 shows 5000 formatted.
        owner.durationText.setText(owner.formatTime(776.0, true, endMs - startMs));
        owner.endText.setText(owner.formatTime(776.0, true, endMs));
        // During a drag only the labels change, and the listener gets a range only from a position
        // change that arrives while active is false.
        if (!owner.active && owner.listener != null) {
            owner.listener.onRangeUpdated(fromUser, startMs, endMs);
        }
    }
}
