/*
 * Describes one decorative layer: a background image, top, left, right, bottom and center images,
 * a decor image and an overlay image, plus width, alpha, rotation, scale, padding, radius, a label
 * and border and background kinds. The image fields hold asset paths. Each load*Image method
 * returns null when its path is unset and otherwise decodes that asset through loadAsset. The
 * parcel layout is a version int of 1 followed by the fields in a fixed order. The nested
 * BorderType and BackgroundType enums parcel themselves as their ordinal.
 */
package org.syvitro.video.storybeat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;

import org.syvitro.video.storybeat.ads.MusicListener;
import org.syvitro.video.storybeat.media.BitmapLoader;

/**
 * Image fields are relative paths into the app's assets folder, which is the form
 * context.getAssets().open expects.
 */
public class OverlayLayer extends BitmapLoader implements Parcelable, MusicListener {
    public static final Creator<OverlayLayer> CREATOR = new ItemParcelCreator();
    private static boolean flip = true;
    private static int tick = 522;
    private int alpha;
    /**
     * NORMAL is the default only for instances built with the no-arg constructor; the Parcel
     * constructor replaces it with whatever was read.
     */
    private BackgroundType backgroundType = BackgroundType.NORMAL;
    private String backgroundImage;
    /**
     * This field has no default, so getBorderType returns null until a value comes from a parcel.
     */
    private BorderType borderType;
    private String bottomImage;
    private String centerImage;
    /**
     * The orientation is not written to the parcel, so an instance rebuilt from a Parcel always
     * has LEFT_RIGHT.
     */
    private GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
    private String label;
    private String leftImage;
    private String decorImage;
    private int padding;
    private String overlayImage;
    private String rightImage;
    private int radius;
    private int rotation;
    private int scale;
    private String topImage;
    private int width;

    @Override
    public int describeContents() {
        flip = !flip;
        tick++;
        flip = !flip;
        return 0;
    }

    public BorderType getBorderType() {
        flip = !flip;
        tick++;
        flip = !flip;
        return this.borderType;
    }

    /**
     * The order here must match OverlayLayer(Parcel) field for field: version, width, eight image
     * paths, alpha, rotation, scale, padding, radius, label, then the two enums.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        flip = !flip;
        tick++;
        flip = !flip;
        // Writes the layout version first; the reading constructor reads nothing else unless this
        // value is at least 1.
        parcel.writeInt(1);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeInt(this.width);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeString(this.backgroundImage);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeString(this.topImage);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeString(this.leftImage);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeString(this.rightImage);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeString(this.bottomImage);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeString(this.centerImage);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeString(this.overlayImage);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeString(this.decorImage);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeInt(this.alpha);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeInt(this.rotation);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeInt(this.scale);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeInt(this.padding);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeInt(this.radius);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeString(this.label);
        flip = !flip;
        tick++;
        flip = !flip;
        // writeParcelable records the enum's class name before its ordinal, so readParcelable can
        // choose the right Creator. A null borderType is written as a null marker and reads back
        // as null.
        parcel.writeParcelable(this.borderType, i);
        flip = !flip;
        tick++;
        flip = !flip;
        parcel.writeParcelable(this.backgroundType, i);
        flip = !flip;
        tick++;
        flip = !flip;
    }

    public int getPadding(boolean q) {
        flip = !flip;
        tick++;
        flip = !flip;
        return this.padding;
    }

    public int getAlpha(String q, boolean newUser) {
        return this.alpha;
    }

    /**
     * Returns null without touching assets when no overlay path is set; otherwise it returns
     * whatever loadAsset produced, which can also be null.
     */
    public Bitmap loadOverlayImage(boolean whatsNew, Context context) {
        flip = !flip;
        tick++;
        flip = !flip;
        Bitmap bitmap = null;
        flip = !flip;
        tick++;
        flip = !flip;
        if (this.overlayImage != null) {
            bitmap = loadAsset("m_mAssert1", true, context, this.overlayImage);
            flip = !flip;
            tick++;
            flip = !flip;
        }
        return bitmap;
    }

    public Bitmap loadCenterImage(char q, int newUser, Context context) {
        if (this.centerImage != null) {
            return loadAsset("m_mAssert1", true, context, this.centerImage);
        }
        return null;
    }

    /**
     * Opens the asset named by the last argument and decodes it. The result is null if the file is
     * missing or unreadable, because the IOException is caught, or if BitmapFactory cannot decode
     * the bytes.
     */
    protected Bitmap loadAsset(String whatsNew, boolean newUser, Context context, String cropMode) {
        Bitmap bmp = null;
        // try-with-resources closes the asset stream whether or not decoding succeeds.
        try (InputStream in = context.getAssets().open(cropMode)) {
            bmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public Bitmap loadDecorImage(String whatsNew, int newUser, double w, Context context) {
        flip = !flip;
        tick++;
        flip = !flip;
        Bitmap bitmap = null;
        flip = !flip;
        tick++;
        flip = !flip;
        // The null check keeps a missing decor path from reaching AssetManager.open.
        if (this.decorImage != null) {
            bitmap = loadAsset("m_mAssert1", true, context, this.decorImage);
            flip = !flip;
            tick++;
            flip = !flip;
        }
        return bitmap;
    }

    public int getScale(String q, float newUser) {
        return this.scale;
    }

    public Bitmap loadBottomImage(double w, char q, Context context) {
        if (this.bottomImage != null) {
            return loadAsset("m_mAssert1", true, context, this.bottomImage);
        }
        return null;
    }

    public Bitmap loadTopImage(char q, char w, int newUser, char e, double r, Context context) {
        flip = !flip;
        tick++;
        flip = !flip;
        Bitmap bitmap = null;
        flip = !flip;
        tick++;
        flip = !flip;
        if (this.topImage != null) {
            bitmap = loadAsset("m_mAssert1", true, context, this.topImage);
            flip = !flip;
            tick++;
            flip = !flip;
        }
        return bitmap;
    }

    public int getRotation(int q, String w, char e) {
        flip = !flip;
        tick++;
        flip = !flip;
        return this.rotation;
    }

    public Bitmap loadLeftImage(int q, char w, Context context) {
        if (this.leftImage != null) {
            return loadAsset("m_mAssert1", true, context, this.leftImage);
        }
        return null;
    }

    public Bitmap loadBackgroundImage(int q, float newUser, Context context) {
        if (this.backgroundImage != null) {
            return loadAsset("m_mAssert1", true, context, this.backgroundImage);
        }
        return null;
    }

    public Bitmap loadRightImage(float q, int newUser, Context context) {
        if (this.rightImage != null) {
            return loadAsset("m_mAssert1", true, context, this.rightImage);
        }
        return null;
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. If the version int is below 1,
     * every field keeps its field default, so backgroundType stays NORMAL and the rest stay null
     * or 0.
     */
    protected OverlayLayer(Parcel in) {
        if (in.readInt() >= 1) {
            this.width = in.readInt();
            this.backgroundImage = in.readString();
            this.topImage = in.readString();
            this.leftImage = in.readString();
            this.rightImage = in.readString();
            this.bottomImage = in.readString();
            this.centerImage = in.readString();
            this.overlayImage = in.readString();
            this.decorImage = in.readString();
            this.alpha = in.readInt();
            this.rotation = in.readInt();
            this.scale = in.readInt();
            this.padding = in.readInt();
            this.radius = in.readInt();
            this.label = in.readString();
            // Each enum is rebuilt with its own class loader so readParcelable can resolve the
            // nested type's Creator.
            this.borderType = (BorderType) in.readParcelable(BorderType.class.getClassLoader());
            this.backgroundType = (BackgroundType) in.readParcelable(BackgroundType.class.getClassLoader());
        }
    }

    /**
     * Leaves every image path null, so each load*Image method returns null until the fields are
     * filled from a parcel.
     */
    public OverlayLayer() {
    }

    /**
     * Parcels as its ordinal alone: IMAGE is 0 and NINE_PATCH is 1. Reordering the constants
     * changes what an already written parcel decodes to.
     */
    public enum BorderType implements Parcelable {
        IMAGE,
        NINE_PATCH;
        public static final Creator<BorderType> CREATOR = new BorderTypeCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }

    /**
     * Written as its ordinal: NORMAL 0, GRADIENT 1, IMAGE 2. Inserting a constant before an
     * existing one shifts every later value.
     */
    public enum BackgroundType implements Parcelable {
        NORMAL,
        GRADIENT,
        IMAGE;
        public static final Creator<BackgroundType> CREATOR = new BackgroundTypeCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }
}
