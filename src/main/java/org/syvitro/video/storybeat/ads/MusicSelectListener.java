/*
 * Handles a click on a music row: reads the row's current position, looks up that MusicBean in the
 * adapter's list and passes it to the fragment's selectMusicAndFinish.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

import java.util.List;

import org.syvitro.video.storybeat.music.store.bean.MusicBean;

class MusicSelectListener implements View.OnClickListener {
    final MusicPickerFragment.MusicAdapter.MusicViewHolder itemHolder;
    final MusicPickerFragment.MusicAdapter parentHolder;

    MusicSelectListener(MusicPickerFragment.MusicAdapter.MusicViewHolder itemHolder, MusicPickerFragment.MusicAdapter parentHolder) {
        this.itemHolder = itemHolder;
        this.parentHolder = parentHolder;
    }

    @Override
    public void onClick(View view) {
        int position = this.itemHolder.getPosition();
        List<MusicBean> musicList = this.itemHolder.adapter.musicList;
        // The position is read at click time, so this rejects a negative value, an index beyond a
        // list that has since shrunk, or a null list.
        if (musicList != null && position >= 0 && position < musicList.size()) {
            MusicBean bean = this.itemHolder.adapter.musicList.get(position);
            this.itemHolder.adapter.fragment.selectMusicAndFinish(1315.0F, bean);
        }

    }
}
