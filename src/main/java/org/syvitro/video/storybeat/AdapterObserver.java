/*
 * Sends both data-set change and invalidation callbacks to the owning HeaderGridView's
 * handleDataChanged, so either event triggers the same refresh.
 */
package org.syvitro.video.storybeat;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {
    final HeaderGridView owner;

    AdapterObserver(HeaderGridView hgv) {
        this.owner = hgv;
    }

    @Override
    public void onChanged() {
        owner.handleDataChanged();
    }

    @Override
    public void onInvalidated() {
        owner.handleDataChanged();
    }
}
