package org.syvitro.video.storybeat.ads;

import android.graphics.Bitmap;

/**
 * One input layer of a blend: its bitmap until it is uploaded, then its texture, the id that
 * blend rules pick it by, and whether the texture is stored upside down.
 */
public class BitmapItem {
    public int id;
    public int textureId = -1;
    public boolean flipped;
    public Bitmap bitmap;
}
