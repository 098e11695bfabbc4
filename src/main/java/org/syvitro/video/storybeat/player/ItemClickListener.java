/*
 * Handles a click on one strip marker by passing the binder's stored segment position to the
 * layout's listener. It does nothing when no listener is set.
 */
package org.syvitro.video.storybeat.player;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final TouchInterceptLayout.ClickBinder item;

    ItemClickListener(TouchInterceptLayout.ClickBinder item) {
        this.item = item;
    }

    @Override
    public void onClick(android.view.View view) {
        if (this.item.layout.listener != null) {
            this.item.layout.listener.onPosition(this.item.position);
        }
    }
}
