/*
 * Parcelable creator that rebuilds OverlayLayer objects through the OverlayLayer(Parcel)
 * constructor and allocates typed arrays for them.
 */
package org.syvitro.video.storybeat;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemParcelCreator implements Parcelable.Creator<OverlayLayer> {

   @Override
   public OverlayLayer createFromParcel(Parcel parcel) {
      return new OverlayLayer(parcel);
   }

   @Override
   public OverlayLayer[] newArray(int size) {
      return new OverlayLayer[size];
   }
}
