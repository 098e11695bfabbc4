/*
 * Runnable that asks the loader's owner to request music groups, then inverts the static
 * toggleFlag on MusicPickerFragment.
 */
package org.syvitro.video.storybeat.ads;

class ErrorTask implements Runnable {
    final LocalMusicLoader holder;

    ErrorTask(LocalMusicLoader loader) {
        this.holder = loader;
    }

    public void run() {
        this.holder.owner.requestMusicGroups("m_a012", 534, 'e');
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
    }
}
