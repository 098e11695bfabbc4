package org.syvitro.video.storybeat.baseutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.syvitro.video.storybeat.ads.MediaItem;

/**
 * A picked photo: the MediaItem that MediaScanner makes for each image row, with a square
 * thumbnail cut from the image file.
 */
public class ImageItem extends MediaItem implements Parcelable {
    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        super(in);
    }

    /** A copy of this picked image (the editor gives each padded clip its own). */
    @Override
    public ImageItem copy() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ImageItem copy = new ImageItem(parcel);
        parcel.recycle();
        return copy;
    }

    @Override
    public Bitmap getThumbnail(Context context, int width, Bitmap.Config config) {
        if (getData() == null || width <= 0) {
            return null;
        }
        return decodeThumbnail(0f, false, 0d, 'i', 'i', getData(), width, width);
    }
}
