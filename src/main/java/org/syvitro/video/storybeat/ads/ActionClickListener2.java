/*
 * Click listener that tells the owning ItemHolder's callback to close its panel, and does nothing
 * when that callback is null.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
    final ItemHolder owner;

    ActionClickListener2(ItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(this.owner.callback != null) {
            this.owner.callback.onPanelClosed();
        }

    }
}
