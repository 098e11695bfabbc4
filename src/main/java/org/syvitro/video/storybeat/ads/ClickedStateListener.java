/*
 * Click handler that asks its owning activity to cancel and finish, by calling cancelAndFinish
 * with a fixed string and true.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ClickedStateListener implements View.OnClickListener {
    final MusicSelectActivity owner;

    ClickedStateListener(MusicSelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancelAndFinish("m_Clicked01", true);
        MusicSelectActivity.charCounter++;
        MusicSelectActivity.floatCounter += 1f;
        MusicSelectActivity.charCounter++;
    }
}
