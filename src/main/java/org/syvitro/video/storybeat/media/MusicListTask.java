/*
 * Main-thread step that hands a parsed track list to the selector view's adapter, reached through
 * the callback's owner.
 */
package org.syvitro.video.storybeat.media;

import java.util.List;

class MusicListTask implements Runnable {
    final MusicResponseCallback owner;
    final List items;
    MusicListTask(MusicResponseCallback o, List itemsList){owner=o;items=itemsList;}

    @Override
    public void run() {
        // 刷新列表
        if (items.size() > 0 && owner.owner.adapter != null) {
            owner.owner.adapter.addItems(1291.0f, items);
        }
    }
}
