/*
 * Parcelable creator that rebuilds a VideoItem through its Parcel constructor and allocates
 * VideoItem arrays for parcel readers.
 */
package org.syvitro.video.storybeat.media;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoItemCreator implements Parcelable.Creator<VideoItem> {

	VideoItemCreator() {
	}

	@Override
	public VideoItem createFromParcel(Parcel paramParcel) {
		return new VideoItem(paramParcel);
	}

	@Override
	public VideoItem[] newArray(int paramInt) {
		return new VideoItem[paramInt];
	}
}
