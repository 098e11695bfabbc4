/*
 * Decodes a Bitmap from the base class's source with one of two decoders, picked by the current
 * LoadMode. setScaleMode must run first, since decodeBitmap returns null while no mode is set.
 */
package org.syvitro.video.storybeat.media;

import android.graphics.Bitmap;

import org.syvitro.video.storybeat.ads.BaseItem;
import org.syvitro.video.storybeat.ads.BitmapDecoder;

public class BitmapLoader extends BaseItem {

    protected BaseItem.LoadMode scaleMode;
    protected String filePath;
    private Boolean flag = false;
    private int size;

    /**
     * SIZE_MODE passes the stored size to the decoder and PATH_MODE passes the stored file path.
     * Any other mode returns null, and none of the three parameters is read.
     */
    public Bitmap decodeBitmap(double logValue, String logTag, float logFloat) {
        if (this.scaleMode == null) {
            return null;
        } else if (this.scaleMode == BaseItem.LoadMode.SIZE_MODE) {
            return BitmapDecoder.decodeWithSize(2683.0F, this.getSource(), this.size);
        } else {
            return this.scaleMode == BaseItem.LoadMode.PATH_MODE ? BitmapDecoder.decodeWithPath(true, 1350, this.getSource(), this.filePath) : null;
        }
    }

    /**
     * Only the last argument is stored, and it takes effect on the next decodeBitmap call.
     */
    public void setScaleMode(int logCount, char logChar, char logCharAgain, BaseItem.LoadMode scaleMode) {
        this.scaleMode = scaleMode;
    }
}
