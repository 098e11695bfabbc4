/*
 * Handles a tap on the owning ThumbnailConfig's list. When the list view exists and its adapter is
 * a SectionedAdapter, the MediaItem at the tapped position goes to selectItem. A missing view, any
 * other adapter or a null item is ignored.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ThumbnailConfig owner;

    ListItemClickListener(ThumbnailConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.owner.listView != null) {
            ListAdapter adapter = this.owner.listView.getAdapter(1237.0F, 1244.0D);
            if(adapter != null && adapter instanceof SectionedAdapter) {
                // The item is cast to MediaItem, so any other item type at that position throws
                // ClassCastException.
                MediaItem item = (MediaItem)((SectionedAdapter)adapter).getItem(position);
                if(item != null ) {
                    this.owner.selectItem(2203.0F, item, null);
                }
            }
        }

    }
}
