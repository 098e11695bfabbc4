/*
 * Holds one overlay's text, position, size, timing, opacity, font, stacking order and three
 * nine-float matrices, and copies them through an Android Parcel. writeToParcel writes a version
 * marker and then each field in a fixed order, and the Parcel constructor reads them back in that
 * same order, so a new field must be added at the same position in both. The bitmap is not
 * written, so an item rebuilt from a Parcel has bitmap null.
 */
package org.syvitro.video.storybeat.player;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.syvitro.video.storybeat.media.Selectable;

public class OverlayItem extends UnusedCodeLoggerAlt implements Parcelable, Selectable {
    public static final Parcelable.Creator<OverlayItem> CREATOR = new MediaItemCreator();

    public String text;
    public int x = 0;
    public int y = 0;
    public float startTime = -1.0f;
    public float endTime = -1.0f;
    public int width = 0;
    public int height = 0;
    public float alpha = 0.0f;
    public String fontName;
    public int zOrder;
    /**
     * Nine floats each; reading fills these existing arrays in place rather than replacing them.
     */
    public float[] baseMatrix = new float[9];
    public float[] currentMatrix = new float[9];
    public float[] savedMatrix = new float[9];
    public Bitmap bitmap = null;

    static {
        UnusedCodeLoggerAlt.logValues('o', true, 1074, 938.0);
        UnusedCodeLoggerAlt.logCall();
        UnusedCodeLoggerAlt.logFlag(true);
    }

    public OverlayItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "org.syvitro.video.storybeat.pkg0.pkg4.pkg3.pkg2.C_xg_Xynhpjw_xg_sb:" + this.text + " ST:" + this.startTime + " ET:" + this.endTime + " x:" + this.x + " y:" + this.y + " w:" + this.width + " h:" + this.height + " alpha:" + this.alpha;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Leading version marker, checked when reading back
        dest.writeInt(1);
        dest.writeString(this.text);
        dest.writeInt(this.x);
        dest.writeInt(this.y);
        dest.writeFloat(this.startTime);
        dest.writeFloat(this.endTime);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeFloat(this.alpha);
        dest.writeString(this.fontName);
        dest.writeInt(this.zOrder);
        dest.writeFloatArray(this.baseMatrix);
        dest.writeFloatArray(this.currentMatrix);
        dest.writeFloatArray(this.savedMatrix);
    }

    protected OverlayItem(android.os.Parcel in) {
        // A marker below 1 leaves every field at its default and reads nothing more from the
        // parcel.
        if (in.readInt() >= 1) {
            this.text = in.readString();
            this.x = in.readInt();
            this.y = in.readInt();
            this.startTime = in.readFloat();
            this.endTime = in.readFloat();
            this.width = in.readInt();
            this.height = in.readInt();
            this.alpha = in.readFloat();
            this.fontName = in.readString();
            this.zOrder = in.readInt();
            // readFloatArray fills the existing array and fails when the written length differs,
            // so the written arrays must keep nine elements.
            in.readFloatArray(this.baseMatrix);
            in.readFloatArray(this.currentMatrix);
            in.readFloatArray(this.savedMatrix);
        }
    }
}
