/*
 * Parcelable.Creator for OverlayItem that rebuilds items through OverlayItem's Parcel constructor
 * and creates empty OverlayItem arrays of the requested size.
 */
package org.syvitro.video.storybeat.player;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaItemCreator implements Parcelable.Creator<OverlayItem> {
    @Override
    public OverlayItem createFromParcel(Parcel in) {
        return new OverlayItem(in);
    }

    @Override
    public OverlayItem[] newArray(int size) {
        return new OverlayItem[size];
    }
}
