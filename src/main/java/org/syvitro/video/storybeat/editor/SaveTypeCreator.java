/*
 * A Parcelable creator that restores a ResSaveType from the int ordinal read out of the Parcel.
 */
package org.syvitro.video.storybeat.editor;

import android.os.Parcel;
import android.os.Parcelable;

final class SaveTypeCreator implements Parcelable.Creator<MediaResource.ResSaveType> {

    @Override
    public MediaResource.ResSaveType createFromParcel(Parcel pc) {
        // The stored int indexes values(): 1 maps to the second constant, so reordering the enum
        // changes the mapping, and an out-of-range value throws.
        return MediaResource.ResSaveType.values()[pc.readInt()];
    }

    @Override
    public MediaResource.ResSaveType[] newArray(int carton) {
        return new MediaResource.ResSaveType[carton];
    }
}
