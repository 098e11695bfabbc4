/*
 * Keyboard action handler for a text field; it hides the soft keyboard through the owning
 * activity.
 */
package org.syvitro.video.storybeat.ads;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final MusicSelectActivity owner;

    EditorActionListener(MusicSelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        owner.hideKeyboard("m_eybord1", 'k');
        MusicSelectActivity.charCounter++;
        MusicSelectActivity.floatCounter += 1f;
        MusicSelectActivity.charCounter++;
        // Returning false leaves the action unconsumed, so the text view still performs its
        // default behaviour for it.
        return false;
    }
}
