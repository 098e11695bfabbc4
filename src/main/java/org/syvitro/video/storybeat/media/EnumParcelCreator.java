/*
 * Rebuilds a Stage from a parcel by reading one int and using it as an index into Stage.values(),
 * so that int must be a valid ordinal.
 */
package org.syvitro.video.storybeat.media;

import android.os.Parcel;
import android.os.Parcelable;

final class EnumParcelCreator implements Parcelable.Creator<Stage> {
    EnumParcelCreator() {
    }

    @Override
    public Stage createFromParcel(Parcel parcel) {
        return Stage.values()[parcel.readInt()];
    }

    @Override
    public Stage[] newArray(int size) {
        return new Stage[size];
    }
}
