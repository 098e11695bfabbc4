/*
 * Stores the chosen filter on the owning ItemHolder and then tells its callback. selectedFilter is
 * updated even when no callback is set.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.editor.FilterEffect;

class ItemSelectionListener implements FilterListAdapter.OnFilterSelectListener {
    final ItemHolder owner;

    ItemSelectionListener(ItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(FilterEffect filter, int filterType) {
        this.owner.selectedFilter = filter;
        if(this.owner.callback != null) {
            this.owner.callback.onFilterSelected(filter);
        }

    }
}
