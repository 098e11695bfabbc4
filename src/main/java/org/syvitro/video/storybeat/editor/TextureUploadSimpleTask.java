/*
 * Replaces the filter's texture cache with one texture per bitmap item. Existing input textures
 * are released first. Then each usable bitmap is uploaded, and its id is stored in both cacheTex
 * and the item.
 */
package org.syvitro.video.storybeat.editor;

import android.graphics.Bitmap;

import java.util.List;

import org.syvitro.video.storybeat.media.ShaderCompiler;
import org.syvitro.video.storybeat.ads.BitmapItem;

class TextureUploadSimpleTask implements Runnable {
    final BlendFilter owner;
    final List items;
    final boolean recycle;

    TextureUploadSimpleTask(BlendFilter filter, final List bitmaps, final boolean recycle) {
        owner = filter;
        items = bitmaps;
        this.recycle = recycle;
    }

    @Override
    public void run() {
        owner.releaseInputTextures(817.0f, 774,true);
        if (items != null && items.size() > 0) {
            // The new array has exactly one slot per item, so slot i always matches item i.
            owner.cacheTex = new int[items.size()];
            for (int i = 0; i < items.size(); i++) {
                BitmapItem item = (BitmapItem) items.get(i);
                // Stays -1 when the bitmap is null or already recycled.
                owner.cacheTex[i] = -1;
                Bitmap bmp = item.bitmap;
                if (bmp != null && !bmp.isRecycled()) {
                    owner.cacheTex[i] = ShaderCompiler.loadTexture(true, bmp, -1, this.recycle);
                    item.textureId = owner.cacheTex[i];
                    // Both this recycle() call and the flag passed to loadTexture follow the same
                    // recycle value.
                    if (this.recycle) {
                        bmp.recycle();
                    }
                }
                // Cleared for every item, uploaded or not, so the item no longer holds the bitmap.
                item.bitmap = null;
            }
        }
    }
}
