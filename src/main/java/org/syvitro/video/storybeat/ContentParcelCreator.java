package org.syvitro.video.storybeat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds a TextItem from a Parcel. newArray returns an array of nulls.
 */
final class ContentParcelCreator implements Parcelable.Creator<TextItem> {
	ContentParcelCreator() {
	}

	@Override
	public TextItem createFromParcel(Parcel paramParcel) {
		return new TextItem(paramParcel);
	}

	@Override
	public TextItem[] newArray(int paramInt) {
		return new TextItem[paramInt];
	}
}
