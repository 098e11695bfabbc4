/*
 * On click, passes the holder's selected filter to the callback's onApplyToAll; with no callback
 * set, a click does nothing.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ValueClickListener implements View.OnClickListener {
    final ItemHolder owner;

    ValueClickListener(ItemHolder holder) {
        this.owner = holder;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.callback != null) {
            // The filter is read when the click happens, not when the listener was created.
            this.owner.callback.onApplyToAll(this.owner.selectedFilter);
        }

    }
}
