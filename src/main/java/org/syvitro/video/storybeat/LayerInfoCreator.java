/*
 * Parcelable creator for LayerInfo; reading is left entirely to the LayerInfo(Parcel) constructor.
 */
package org.syvitro.video.storybeat;

import android.os.Parcel;
import android.os.Parcelable;

final class LayerInfoCreator implements Parcelable.Creator<LayerInfo> {

   @Override
   public LayerInfo createFromParcel(Parcel parcel) {
      return new LayerInfo(parcel);
   }

   @Override
   public LayerInfo[] newArray(int size) {
      return new LayerInfo[size];
   }
}
