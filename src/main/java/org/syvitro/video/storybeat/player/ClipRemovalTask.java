/*
 * Deferred removal queued by ClipList.removeClip and run from runPendingActions: if the clip is
 * still in the owner's list it is removed, its temporary, fit-background, filter and icon bitmaps
 * are evicted from the live cache, and the same four files are deleted. The callback fires
 * afterwards whether or not the clip was found.
 */
package org.syvitro.video.storybeat.player;

import org.syvitro.video.storybeat.ImageCache;
import org.syvitro.video.storybeat.clip.TimelineClip;

/**
 * 剪辑删除 Runnable。
 * 从列表移除，释放关联的缓存文件，触发回调。
 */
class ClipRemovalTask implements Runnable {
    final ClipList owner;
    final TimelineClip clip;
    final ClipList.Callback callback;

    ClipRemovalTask(ClipList owner, TimelineClip clip, ClipList.Callback callback) {
        this.owner = owner;
        this.clip = clip;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (owner.clips.contains(clip)) {
            owner.clips.remove(clip);
            ImageCache loader = owner.resourceLoader;
            if (loader != null && !ImageCache.destroyed) {
                loader.removeBitmap('f', 654, 'u', clip.tmpSdPath);
                owner.resourceLoader.removeBitmap('f', 654, 'u', clip.tmpSdFitBgPath);
                owner.resourceLoader.removeBitmap('f', 654, 'u', clip.tmpSdFilterPath);
                owner.resourceLoader.removeBitmap('f', 654, 'u', clip.getIconPath("m_humbPath01", 1165.0f));
            }
            // The files are deleted even when the cache is destroyed or the loader is null.
            owner.deleteFile("m_SdFile1", 'f', clip.tmpSdPath);
            owner.deleteFile("m_SdFile1", 'f', clip.tmpSdFitBgPath);
            owner.deleteFile("m_SdFile1", 'f', clip.tmpSdFilterPath);
            owner.deleteFile("m_SdFile1", 'f', clip.getIconPath("m_humbPath01", 1165.0f));
        }
        ClipList.Callback cb = this.callback;
        if (cb != null) {
            cb.onComplete();
        }
    }
}
