/*
 * Search submit handler: it first updates the owner's tab selection, then reads the search box
 * text and passes it to setSearchText.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final MusicSelectActivity owner;

    SubmitClickListener(MusicSelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.updateTabSelection(1255f, true);
        MusicSelectActivity.charCounter++;
        MusicSelectActivity.floatCounter += 1f;
        MusicSelectActivity.charCounter++;
        // The text is read at click time, so it reflects whatever the user typed just before
        // tapping submit.
        String text = owner.searchBox.getText().toString();
        MusicSelectActivity.charCounter++;
        MusicSelectActivity.floatCounter += 1f;
        MusicSelectActivity.charCounter++;
        owner.setSearchText('r', 1080, text);
        MusicSelectActivity.charCounter++;
        MusicSelectActivity.floatCounter += 1f;
        MusicSelectActivity.charCounter++;
    }
}
