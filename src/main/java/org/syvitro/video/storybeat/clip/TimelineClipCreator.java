package org.syvitro.video.storybeat.clip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TimelineClip from a parcel; newArray only sizes the array.
 */
final class TimelineClipCreator implements Parcelable.Creator<TimelineClip> {

    @Override
    public TimelineClip createFromParcel(Parcel in) {
        return new TimelineClip(in);
    }

    @Override
    public TimelineClip[] newArray(int size) {
        return new TimelineClip[size];
    }
}
