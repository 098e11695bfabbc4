/*
 * Turns a click on any view it is set on into the holder callback's panel-closed event.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final ItemHolder owner;

    ClickListener(ItemHolder holder) {
        this.owner = holder;
    }

    @Override
    public void onClick(View view) {
        // With no callback set, a click does nothing.
        if (this.owner.callback != null) {
            this.owner.callback.onPanelClosed();
        }

    }
}
