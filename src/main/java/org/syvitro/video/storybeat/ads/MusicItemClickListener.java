/*
 * Handles a tap on a music list row: it plays or stops a track already on the device, or starts
 * fetching it when it is not there. Row state lives in the adapter (musicList, selectedIndex) and
 * playback state in the fragment (currentUrl, playbackPositionS), and both are updated here before
 * rows are redrawn.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

import org.syvitro.video.storybeat.EntryCache;
import org.syvitro.video.storybeat.music.store.bean.MusicBean;

class MusicItemClickListener implements View.OnClickListener {
    final MusicPickerFragment.MusicAdapter.MusicViewHolder holder;
    final MusicPickerFragment.MusicAdapter musicListAdapter;
    final View view;

    MusicItemClickListener(MusicPickerFragment.MusicAdapter.MusicViewHolder holder,
                           MusicPickerFragment.MusicAdapter musicListAdapter, View view) {
        this.holder = holder;
        this.musicListAdapter = musicListAdapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Position is read at click time and bounds-checked, since getAdapterPosition can return
        // -1 or an index that no longer fits the list.
        final int index = holder.getAdapterPosition();
        if (null != holder.adapter.musicList && index >= 0 && index < holder.adapter.musicList.size()) {
            final MusicBean music = holder.adapter.musicList.get(index);
            if (null != music) {
                final String currentUrl = holder.adapter.fragment.resolveMusicPath(music);

                // If EntryCache's isLoaded returns true for the track's net URL, the tap is
                // ignored entirely.
                if (EntryCache.getInstance().isLoaded(506.0, 667.0f, 702, 654, true, music.getMusicNetUrl())) {
                    return;
                }

                //If the track is available locally, play it
                if (holder.adapter.fragment.isAvailableLocally(music)) {

                    //If it's already playing, stop it.
                    if (currentUrl.equals(holder.adapter.fragment.currentUrl)) {
                        holder.adapter.fragment.releaseAndReset("m_lay02", "m_aseP1", "m_rele0");
                    } else {
                        // Track time is scaled by 1000, e.g. 12 becomes 12000, and stored before
                        // playback starts.
                        holder.adapter.fragment.playbackPositionS = music.getTime() * 1000;
                        holder.adapter.fragment.startPlayback(734.0, true,
                                currentUrl, music.getName(), music);

                        // The old index is kept so that both the previous row and the new row are
                        // redrawn.
                        int lastSelected = holder.adapter.selectedIndex;
                        holder.adapter.selectedIndex = index;

                        //Redraw the previously selected item
                        holder.adapter.notifyItemChanged(lastSelected);
                    }

                    //redraw the currently selected item
                    holder.adapter.notifyItemChanged(index);
                } else {
                    //If it's not in the device, fetch it.
                    if (null != music.getMaterial()) {
                        // The fetch is given the local path plus ".tmp" along with the final local
                        // path, and holder.tickListener is passed as its listener.
                        EntryCache.getInstance().load(1213.0F, true, view.getContext(), music.getMaterial().getData_url(),
                                currentUrl + ".tmp", currentUrl, holder.tickListener);
                    }
                }
            }
        }
    }
}
