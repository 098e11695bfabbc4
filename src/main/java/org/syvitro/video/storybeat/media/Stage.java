/*
 * A Parcelable enum of 21 stages, STATE_START followed by STATE_01 to STATE_20, written as its
 * ordinal, so reordering or inserting constants changes which stage an existing parcel decodes to.
 */
package org.syvitro.video.storybeat.media;

import android.os.Parcel;
import android.os.Parcelable;

public enum Stage implements Parcelable {
  STATE_START, STATE_01, STATE_02, STATE_03, STATE_04, STATE_05, STATE_06, STATE_07, STATE_08, STATE_09, STATE_10, STATE_11, STATE_12, STATE_13, STATE_14, STATE_15, STATE_16, STATE_17, STATE_18, STATE_19, STATE_20;

  Stage() {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(ordinal());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Stage> CREATOR = new EnumParcelCreator();
}
