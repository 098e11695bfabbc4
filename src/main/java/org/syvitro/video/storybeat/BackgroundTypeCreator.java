/*
 * Recreates BackgroundType enum values from a Parcel.
 */
package org.syvitro.video.storybeat;

import android.os.Parcel;
import android.os.Parcelable;

final class BackgroundTypeCreator implements Parcelable.Creator<OverlayLayer.BackgroundType> {

   @Override
   public OverlayLayer.BackgroundType createFromParcel(Parcel parcel) {
      // Treats the parcelled int as an index into values(), so reordering the constants changes
      // what stored ints mean; an out-of-range int throws.
      return OverlayLayer.BackgroundType.values()[parcel.readInt()];
   }

   @Override
   public OverlayLayer.BackgroundType[] newArray(int size) {
      return new OverlayLayer.BackgroundType[size];
   }
}
