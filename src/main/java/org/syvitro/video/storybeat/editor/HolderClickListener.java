/*
 * Turns a click on a timeline thumbnail row into an OnItemClickListener call with the clip and its
 * position.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
    final ItemAdapter.ThumbHolder holder;
    final ItemAdapter adapter;

    HolderClickListener(ItemAdapter.ThumbHolder holder, ItemAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, so inserts or removals since binding are reflected;
        // it is negative while the holder is unbound, and the range check drops such clicks as
        // well as positions past the end of the list.
        final int adapterPos = holder.getAdapterPosition();
        if (adapter.listener != null && adapterPos >= 0 && adapterPos < adapter.items.size()) {
            adapter.listener.onItemClick(adapter.items.get(adapterPos), adapterPos);
        }
    }
}
