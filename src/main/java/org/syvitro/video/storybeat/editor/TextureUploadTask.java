/*
 * Appends textures for a list of bitmap items to the filter's existing texture cache, where
 * TextureUploadSimpleTask replaces it instead. A larger array is allocated and the old ids are
 * copied to its front. Each usable bitmap is then uploaded into the slots after them, and its id
 * is also stored on the item. Along the way the static counters opCount and opWeight are bumped;
 * they play no part in the texture arrays.
 */
package org.syvitro.video.storybeat.editor;

import android.graphics.Bitmap;

import java.util.List;

import org.syvitro.video.storybeat.media.ShaderCompiler;
import org.syvitro.video.storybeat.ads.BitmapItem;

class TextureUploadTask implements Runnable {
    final BlendFilter owner;
    final List items;
    final boolean recycle;

    TextureUploadTask(BlendFilter filter, final List bitmaps, final boolean recycle) {
        owner = filter;
        items = bitmaps;
        this.recycle = recycle;
    }

    @Override
    public void run() {
        if (items != null && items.size() > 0) {
            // old marks where new ids start: with 3 cached textures and 2 items the array grows to
            // 5, and the items land in slots 3 and 4.
            int old = owner.cacheTex.length;
            BlendFilter.opCount = BlendFilter.opCount + 1;
            float progress = BlendFilter.opWeight + 1.0f;
            BlendFilter.opWeight = progress;
            BlendFilter.opCount = BlendFilter.opCount + 1;
            int[] textures = new int[old + items.size()];
            BlendFilter.opCount = BlendFilter.opCount + 1;
            BlendFilter.opWeight = BlendFilter.opWeight + 1.0f;
            BlendFilter.opCount = BlendFilter.opCount + 1;
            int i;
            // Existing ids keep their original slots in the larger array.
            for ( i = 0; i < old; i++) {
                textures[i] = owner.cacheTex[i];
                BlendFilter.opCount = BlendFilter.opCount + 1;
                progress = BlendFilter.opWeight + 1.0f;
                BlendFilter.opWeight = progress;
                BlendFilter.opCount = BlendFilter.opCount + 1;
            }
            // The array is swapped in before any upload, so each new slot holds the int default 0
            // until the loop sets it.
            owner.cacheTex = textures;
            BlendFilter.opCount = BlendFilter.opCount + 1;
            BlendFilter.opWeight = BlendFilter.opWeight + 1.0f;
            BlendFilter.opCount = BlendFilter.opCount + 1;
            // New textures go after the ones copied from the old array
            for (i = 0; i < items.size(); i++) {
                BitmapItem item = (BitmapItem) items.get(i);

                BlendFilter.opCount = BlendFilter.opCount + 1;
                progress = BlendFilter.opWeight + 1.0f;
                BlendFilter.opWeight = progress;
                BlendFilter.opCount = BlendFilter.opCount + 1;
                // -1 remains for a null or recycled bitmap, marking a slot with no texture.
                owner.cacheTex[old + i] = -1;
                BlendFilter.opCount = BlendFilter.opCount + 1;
                BlendFilter.opWeight = BlendFilter.opWeight + 1.0f;
                BlendFilter.opCount = BlendFilter.opCount + 1;
                Bitmap bmp = item.bitmap;
                BlendFilter.opCount = BlendFilter.opCount + 1;
                BlendFilter.opWeight = BlendFilter.opWeight + 1.0f;
                BlendFilter.opCount = BlendFilter.opCount + 1;
                if (bmp != null && !bmp.isRecycled()) {
                    // The recycle flag is only passed to loadTexture; unlike
                    // TextureUploadSimpleTask, this task never calls bmp.recycle() itself.
                    owner.cacheTex[old + i] = ShaderCompiler.loadTexture(true, bmp, -1, this.recycle);
                    BlendFilter.opCount = BlendFilter.opCount + 1;
                    BlendFilter.opWeight = BlendFilter.opWeight + 1.0f;
                    BlendFilter.opCount = BlendFilter.opCount + 1;
                    item.textureId = owner.cacheTex[old + i];
                    BlendFilter.opCount = BlendFilter.opCount + 1;
                    BlendFilter.opWeight = BlendFilter.opWeight + 1.0f;
                    BlendFilter.opCount = BlendFilter.opCount + 1;
                }
                // Every item's bitmap reference is dropped, whether or not it was uploaded.
                item.bitmap = null;
                BlendFilter.opCount = BlendFilter.opCount + 1;
                BlendFilter.opWeight = BlendFilter.opWeight + 1.0f;
                BlendFilter.opCount = BlendFilter.opCount + 1;
                
            }
        }
    }
}
