/*
 * Handles a click on a picker row. It notes whether the clicked clip was already in the fragment's
 * selection, toggles that row through the adapter, and then tells the fragment's listener which
 * index to remove.
 */
package org.syvitro.video.storybeat.media;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import org.syvitro.video.storybeat.clip.TimelineClip;

class PickerItemClickListener implements AdapterView.OnItemClickListener {

    final SingleListLayout fragment;

    PickerItemClickListener(SingleListLayout paramPickerFragment) {
		fragment = paramPickerFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		fragment.selectionActive = true;
		List<TimelineClip> localList = fragment.getItems("m_ctList01", true);
		// The check uses the list fetched before toggleSelection, so it reflects the selection
		// from before the click.
		boolean alreadySelected = false;

		if (fragment.adapter != null) {
			TimelineClip selected = fragment.adapter.getItem(paramInt);

			if (selected != null && localList != null && localList.contains(selected)) {
				alreadySelected = true;
            }

			fragment.adapter.toggleSelection('k', 882,
                    paramView, paramInt);
		}

		if (fragment.listener != null) {
			// For a clip that was already selected, the index comes from the last clip in a
			// freshly fetched list, looked up in itemsModel. When either of those is missing, the
			// clicked row position is used, as in every other branch.
			if (alreadySelected) {
				localList = fragment.getItems("m_ctList01", true);

				if (localList != null && localList.size() > 0) {
					TimelineClip selected = localList.get(localList.size() - 1);

					if (fragment.itemsModel != null && selected != null) {
                        int index = fragment.itemsModel.indexOfClip(true, selected);
                        fragment.listener.onRemove(index);
                    } else {
                        fragment.listener.onRemove(paramInt);
                    }
                } else {
                    fragment.listener.onRemove(paramInt);
                }
            } else {
                fragment.listener.onRemove(paramInt);
            }
        }
    }
}
