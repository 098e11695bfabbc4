/*
 * Passes the delegate adapter's change and invalidation notices on to the ListAdapterWrapper that
 * registered it, so the wrapper's own observers refresh as well.
 */
package org.syvitro.video.storybeat.ads;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {
    final ListAdapterWrapper adapter;

    AdapterObserver(ListAdapterWrapper adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}
