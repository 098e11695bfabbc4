/*
 * A Parcelable creator that rebuilds a MediaResource through its Parcel constructor and allocates
 * MediaResource arrays of the requested size.
 */
package org.syvitro.video.storybeat.editor;

import android.os.Parcel;
import android.os.Parcelable;

final class SaveRecordCreator implements Parcelable.Creator<MediaResource> {

    @Override
    public MediaResource createFromParcel(Parcel in) {
        return new MediaResource(in);
    }

    @Override
    public MediaResource[] newArray(int size) {
        return new MediaResource[size];
    }
}
