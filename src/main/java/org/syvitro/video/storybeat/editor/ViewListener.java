/*
 * Forwards every selection change from the music selector to the editor, which slides its music
 * panel out; the configChange flag is not read.
 */
package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.media.MusicSelectorView;

class ViewListener implements MusicSelectorView.SelectionListener {
    final EditorActivity host;
    ViewListener(EditorActivity parentActivity) {
       host = parentActivity;
    }

    @Override
    public void onSelectionChanged(boolean configChange) {
        host.slideOutView("m_tomView1", 955.0f,
                   host.musicPanel);
    }
}
