/*
 * Click handler for a MusicSelectActivity search action. It updates the tab selection, reads the
 * current text of the search box and passes that text to setSearchText, and it bumps the
 * activity's step counters along the way.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final MusicSelectActivity owner;

    SearchClickListener(MusicSelectActivity ownerRef) {
        owner = ownerRef;
    }

    @Override
    public void onClick(View v) {
        owner.updateTabSelection(1255.0F, false);
        owner.stepCounter += 1;
        owner.stepWeight += 1;
        owner.stepCounter += 1;
        // The text is read at click time, so the search uses whatever the box holds at that
        // moment.
        String searchText = owner.searchBox.getText().toString();
        owner.stepCounter += 1;
        owner.stepWeight += 1;
        owner.stepCounter += 1;
        owner.setSearchText('r', 1080, searchText);
        owner.stepCounter += 1;
        owner.stepWeight += 1;
        owner.stepCounter += 1;
    }
}
