/*
 * Parcelable creator that rebuilds a ClipSettings through its Parcel constructor and allocates
 * ClipSettings arrays for parcel readers.
 */
package org.syvitro.video.storybeat.media;

import android.os.Parcel;
import android.os.Parcelable;

final class PickerItemCreator implements Parcelable.Creator<ClipSettings> {

	PickerItemCreator() {
	}

	@Override
	public ClipSettings createFromParcel(Parcel paramParcel) {
		return new ClipSettings(paramParcel);
	}

	@Override
	public ClipSettings[] newArray(int paramInt) {
		return new ClipSettings[paramInt];
	}
}
