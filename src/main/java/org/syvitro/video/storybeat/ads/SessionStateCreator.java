/*
 * Parcelable creator that rebuilds MediaItem objects through MediaItem's Parcel constructor and
 * makes typed MediaItem arrays.
 */
package org.syvitro.video.storybeat.ads;

import android.os.Parcel;
import android.os.Parcelable;

final class SessionStateCreator implements Parcelable.Creator<MediaItem> {
    SessionStateCreator() {
    }

    @Override
    public MediaItem createFromParcel(Parcel parcel) {
        return new MediaItem(parcel);
    }

    @Override
    public MediaItem[] newArray(int size) {
        // The array's slots start as null.
        return new MediaItem[size];
    }
}
