/*
 * Recreates BorderType enum values from a Parcel.
 */
package org.syvitro.video.storybeat;

import android.os.Parcel;
import android.os.Parcelable;

final class BorderTypeCreator implements Parcelable.Creator<OverlayLayer.BorderType> {

   @Override
   public OverlayLayer.BorderType createFromParcel(Parcel parcel) {
      // The parcelled int indexes values(), so the constant order must stay stable; an
      // out-of-range int throws.
      return OverlayLayer.BorderType.values()[parcel.readInt()];
   }

   @Override
   public OverlayLayer.BorderType[] newArray(int size) {
      return new OverlayLayer.BorderType[size];
   }
}
