/*
 * Rebuilds ConfigState objects from a Parcel through their Parcel constructor and allocates
 * ConfigState arrays of the requested size.
 */
package org.syvitro.video.storybeat;

import android.os.Parcel;
import android.os.Parcelable;

final class ClipCreator implements Parcelable.Creator<ConfigState> {
    public ConfigState createFromParcel(Parcel source) {
        return new ConfigState(source);
    }

    public ConfigState[] newArray(int size) {
        return new ConfigState[size];
    }
}
