/*
 * Holds a flat set of public flag, counter and text fields and flattens them into an Android
 * Parcel so an instance can be passed between components. A Parcel is read back by position, so
 * writeToParcel and the Parcel constructor must visit the fields in exactly the same order. A
 * static initializer calls ValueLogger helpers with constant values once, when the class first
 * loads.
 */
package org.syvitro.video.storybeat;

import android.os.Parcel;
import android.os.Parcelable;

import org.syvitro.video.storybeat.media.Listenable;

/**
 * Field defaults are what the no-arg constructor leaves in place: mode and priority are 1, the
 * other numbers are 0, the booleans are false and the strings are null.
 */
public class ConfigState extends ValueLogger implements Listenable, Parcelable {

    /**
     * Android's Parcelable support looks up a static field with this exact name to recreate
     * instances from a Parcel.
     */
    public static final Creator<ConfigState> CREATOR = new ClipCreator();
    public boolean enabled = false;
    public int count = 0;
    public int index = 0;
    public boolean visible = false;
    public int level = 0;
    public int offset = 0;
    public boolean locked = false;
    public boolean hidden = false;
    public int mode = 1;
    public int size = 0;
    public int priority = 1;
    public String subtitle;
    public String tag;
    public String title;
    private static char counter = 'h';

    static {
        // Runs once, when the class is first loaded and before any instance exists.
        ValueLogger.logDoubles(1406.0, 1399.0f, 1244.0);
        ValueLogger.logMixed('o', true, 1082.0, "m_bZkbkw603");
        ValueLogger.noOp();
    }

    public ConfigState() {
        counter++;
    }

    @Override
    public int describeContents() {
        counter++;
        return 0;
    }

    /**
     * The write order is the wire format: title, subtitle, enabled, level, offset, count, locked,
     * size, index, hidden, priority, visible, mode, tag. Adding or moving a field here without the
     * same change in ConfigState(Parcel) shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        counter++;
        parcel.writeString(this.title);
        counter++;
        parcel.writeString(this.subtitle);
        counter++;
        // A boolean is written as one byte, 1 for true and 0 for false.
        parcel.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        counter++;
        parcel.writeInt(this.level);
        counter++;
        parcel.writeInt(this.offset);
        counter++;
        parcel.writeInt(this.count);
        counter++;
        parcel.writeByte(this.locked ? (byte) 1 : (byte) 0);
        counter++;
        parcel.writeInt(this.size);
        counter++;
        parcel.writeInt(this.index);
        counter++;
        parcel.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        counter++;
        parcel.writeInt(this.priority);
        counter++;
        parcel.writeByte(this.visible ? (byte) 1 : (byte) 0);
        counter++;
        parcel.writeInt(this.mode);
        counter++;
        parcel.writeString(this.tag);
        counter++;
    }

    /**
     * Reads fields back in the order writeToParcel wrote them. Any nonzero byte reads as true, so
     * a written 1 gives true and 0 gives false.
     */
    protected ConfigState(Parcel in) {
        counter++;
        this.title = in.readString();
        counter++;
        this.subtitle = in.readString();
        counter++;
        this.enabled = in.readByte() != (byte) 0;
        counter++;
        this.level = in.readInt();
        counter++;
        this.offset = in.readInt();
        counter++;
        this.count = in.readInt();
        counter++;
        this.locked = in.readByte() != (byte) 0;
        counter++;
        this.size = in.readInt();
        counter++;
        this.index = in.readInt();
        counter++;
        this.hidden = in.readByte() != (byte) 0;
        counter++;
        this.priority = in.readInt();
        counter++;
        this.visible = in.readByte() != (byte) 0;
        counter++;
        this.mode = in.readInt();
        counter++;
        this.tag = in.readString();
        counter++;
    }
}
