/*
 * Rebuilds a MediaResource.ResType from a parcelled int used as an index into values(); reordering
 * the constants changes results, and an out-of-range int throws.
 */
package org.syvitro.video.storybeat.editor;

import android.os.Parcel;
import android.os.Parcelable;

final class ResTypeCreator implements Parcelable.Creator<MediaResource.ResType> {
    ResTypeCreator() {
    }

    @Override
    public MediaResource.ResType createFromParcel(Parcel in) {
        return MediaResource.ResType.values()[in.readInt()];
    }

    @Override
    public MediaResource.ResType[] newArray(int size) {
        return new MediaResource.ResType[size];
    }
}
