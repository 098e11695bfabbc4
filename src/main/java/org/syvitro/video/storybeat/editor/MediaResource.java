/*
 * Describes one media item in the editor: where its file lives, its time range, its placement and
 * transform values, volume, speed and an optional bound transition. Both constructors set the same
 * defaults, and the Parcel constructor then overwrites them field by field from the layout that
 * writeToParcel produces, so the two must list fields in the same order. copy duplicates the
 * object but shares its PointF and other reference fields. getFilePath turns storage, downloaded,
 * folder and fileName into a usable path or null.
 */
package org.syvitro.video.storybeat.editor;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class MediaResource extends DebugLog implements Parcelable, MediaOptions {
    /**
     * Android looks up this public static field by name when a MediaResource is read back from a
     * Parcel.
     */
    public static final Parcelable.Creator<MediaResource> CREATOR = new SaveRecordCreator();
    private boolean locked;
    /**
     * This is static, so it is one counter shared by all instances, not one per resource.
     */
    private static char tick;
    public String path;
    public ResType type;
    /**
     * saveType is kept apart from storage: getFilePath and the parcel layout use only storage,
     * while copy carries both.
     */
    public ResSaveType saveType;
    public int layer;
    public boolean mirrored;
    public PointF scaleOrigin;
    public int zOrder;
    public ResSaveType storage;
    public int sourceId;
    public int titleRes;
    public String fileName;
    public boolean downloaded;
    public String folder;
    public int startTime;
    public int endTime;
    public PointF offset;
    public float speed;
    public String text;
    public float alpha;
    public boolean flipped;
    public float volume;
    public int priority;
    public PointF pivot;
    public PointF anchor;
    public Object tag;
    public int duration;
    public float rotation;
    public float opacity;
    public float scale;
    public int position;
    /**
     * Id of the theme transition this resource is bound to, -1 for none; transition is that entry
     * once a theme is loaded.
     */
    public int transitionId = -1;
    public TransitionConfig transition;

    static {
        logLabelAndValue("m_Hqfxx_execon_m0", 1592.0);
        logFlagsAndFloat(true, "m_on_mvkcc_D1", 1105.0F);
        logCharAndInts('j', 998.0, 938.0, 912);
        tick = 'j';
    }

    /**
     * Each instance gets its own PointF objects, so changing one new resource's anchor in place
     * does not touch another's. copy does not follow this, because it shares them.
     */
    public MediaResource() {
        this.fileName = null;
        this.locked = false;

        // The defaults are type TYPE_1, both save kinds SAVE_1 and zOrder -1. Every multiplier
        // (alpha, scale, opacity, volume, speed) is 1, and times, layer, position and priority are
        // 0.
        this.path = null;
        this.duration = 0;
        this.rotation = 0;
        this.alpha = 1f;
        this.text = null;

        this.scale = 1.0f;
        this.downloaded = false;
        this.zOrder = -1;
        this.type = ResType.TYPE_1;
        this.folder = null;
        this.tag = null;
        this.saveType = ResSaveType.SAVE_1;
        this.layer = 0;
        this.anchor = new PointF(0, 0);
        this.priority = 0;
        this.opacity = 1.0f;
        this.mirrored = false;
        this.pivot = new PointF(0, 0);
        this.titleRes = 0;
        this.storage = ResSaveType.SAVE_1;
        this.startTime = 0;
        this.endTime = 0;
        this.position = 0;
        this.flipped = false;
        this.volume = 1.0f;
        this.offset = new PointF(0, 0);
        this.speed = 1.0f;
        this.scaleOrigin = new PointF(0, 0);
        tick++;
    }

    public void setLayer(int i, int i1, int i2, int layer) {
        this.layer = layer;
    }

    public enum ResType implements Parcelable {
        TYPE_0,
        TYPE_1,
        TYPE_2,
        TYPE_3,
        TYPE_4,
        TYPE_5,
        TYPE_6,
        TYPE_7;

        public static final Creator<ResType> CREATOR = new ResTypeCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ordinal is written, so a stored number means whatever constant sits at that
            // position. Adding a constant ahead of TYPE_3 would give TYPE_3 through TYPE_7 new
            // numbers.
            dest.writeInt(this.ordinal());
        }
    }

    public enum ResSaveType implements Parcelable {
        SAVE_0,
        SAVE_1,
        SAVE_2;

        public static final Parcelable.Creator<ResSaveType> CREATOR = new SaveTypeCreator();

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // This uses the same ordinal-only encoding as ResType: SAVE_0 is 0, SAVE_1 is 1 and
            // SAVE_2 is 2.
            dest.writeInt(this.ordinal());
        }
    }

    /**
     * Returning 0 means this resource puts no file descriptors or other special objects into the
     * parcel.
     */
    public int describeContents() {
        tick++;
        return 0;
    }

    public ResType getType(int i, boolean z) {
        tick++;
        return this.type;
    }

    public void setVolume(boolean b, String s, float volume) {
        tick++;
        this.volume = volume;
        tick++;
    }

    public boolean isDownloaded(char c, double d) {
        tick++;
        return this.downloaded;
    }

    /**
     * Layout: a version int, then the fields in fixed order. path, saveType, tag and locked are
     * never written, so after a round trip they come back with their constructor defaults.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // transitionId and transition are not written either, so a resource read back from a
        // parcel has transitionId -1 and a null transition even if both were set. The leading
        // version number is what the reader checks before reading anything else.
        tick++;
        // parcel format version
        dest.writeInt(1);
        tick++;

        dest.writeString(this.text);
        tick++;

        dest.writeInt(this.titleRes);
        tick++;

        dest.writeString(fileName);
        tick++;

        // Booleans go out as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (downloaded ? 1 : 0));
        tick++;

        dest.writeString(folder);
        tick++;

        dest.writeInt(this.startTime);
        tick++;

        dest.writeInt(this.endTime);
        tick++;

        dest.writeInt(this.position);
        tick++;

        dest.writeInt(this.layer);
        tick++;

        dest.writeInt(this.priority);
        tick++;

        dest.writeInt(this.duration);
        tick++;

        dest.writeByte((byte) (flipped ? 1 : 0));
        tick++;

        dest.writeFloat(this.volume);
        tick++;

        dest.writeFloat(this.scale);
        tick++;

        dest.writeFloat(rotation);
        tick++;

        dest.writeFloat(opacity);
        tick++;

        // A null PointF is written as a null marker and read back as null, which replaces the
        // reader's default PointF(0, 0).
        dest.writeParcelable(anchor, flags);
        tick++;

        dest.writeParcelable(offset, flags);
        tick++;

        dest.writeByte((byte) (mirrored ? 1 : 0));
        tick++;

        dest.writeFloat(speed);
        tick++;

        dest.writeFloat(alpha);
        tick++;

        dest.writeParcelable(pivot, flags);
        tick++;

        dest.writeParcelable(scaleOrigin, flags);
        tick++;

        // writeParcelable records the class name before the enum's own ordinal, so the reader must
        // use readParcelable for these two fields as well.
        dest.writeParcelable(storage, flags);
        tick++;

        dest.writeParcelable(type, flags);
        tick++;

        dest.writeInt(zOrder);
        tick++;
    }

    public void setText(float f, String text) {
        this.text = text;
    }

    public boolean isFlipped(String s, char c) {
        tick++;
        return this.flipped;
    }

    public int getStartTime(boolean b, boolean b1, double v) {
        tick++;
        return this.startTime;
    }

    public void setPath(String s, char c, String path) {
        this.path = path;
    }

    public int getTitleRes(boolean b, int i) {
        return titleRes;
    }

    public void setTitleRes(boolean b, int i, int v) {
        this.titleRes = v;
    }

    public int getLayer(int i, int i1, int i2) {
        tick++;
        return this.layer;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setPriority(boolean b, int i, int v) {
        this.priority = v;
    }

    public void setFlipped(int i, boolean b, boolean flag) {
        tick++;
        this.flipped = flag;
        tick++;
    }

    public PointF getAnchor(String s, char c) {
        tick++;
        return this.anchor;
    }

    /**
     * Sets the same defaults as the no-argument constructor before reading, so any field the
     * parcel does not carry keeps its default.
     */
    protected MediaResource(Parcel parcel) {
        this.fileName = null;
        this.locked = false;

        this.path = null;
        this.duration = 0;
        this.rotation = 0;
        this.alpha = 1f;
        this.text = null;

        this.scale = 1.0f;
        this.downloaded = false;
        this.zOrder = -1;
        this.type = ResType.TYPE_1;
        this.folder = null;
        this.tag = null;
        this.saveType = ResSaveType.SAVE_1;
        this.layer = 0;
        this.anchor = new PointF(0, 0);
        this.priority = 0;
        this.opacity = 1.0f;
        this.mirrored = false;
        this.pivot = new PointF(0, 0);
        this.titleRes = 0;
        this.storage = ResSaveType.SAVE_1;
        this.startTime = 0;
        this.endTime = 0;
        this.position = 0;
        this.flipped = false;
        this.volume = 1.0f;
        this.offset = new PointF(0, 0);
        this.speed = 1.0f;
        this.scaleOrigin = new PointF(0, 0);

        // The version leads the layout. A value below 1, such as 0, skips every read and leaves
        // the defaults above. Any value of 1 or more reads the version-1 fields in exactly the
        // order writeToParcel wrote them.
        int version = parcel.readInt();

        if (version >= 1) {
            text = parcel.readString();
            titleRes = parcel.readInt();
            fileName = parcel.readString();
            downloaded = parcel.readByte() != 0;
            folder = parcel.readString();
            startTime = parcel.readInt();
            endTime = parcel.readInt();
            position = parcel.readInt();
            layer = parcel.readInt();
            priority = parcel.readInt();
            duration = parcel.readInt();
            flipped = parcel.readByte() != 0;
            volume = parcel.readFloat();
            scale = parcel.readFloat();
            rotation = parcel.readFloat();
            opacity = parcel.readFloat();
            // The class loader is passed so that readParcelable can resolve the class name that
            // writeParcelable stored.
            anchor = parcel.readParcelable(PointF.class.getClassLoader());
            offset = parcel.readParcelable(PointF.class.getClassLoader());
            mirrored = parcel.readByte() != 0;
            speed = parcel.readFloat();
            alpha = parcel.readFloat();
            pivot = parcel.readParcelable(PointF.class.getClassLoader());
            scaleOrigin = parcel.readParcelable(PointF.class.getClassLoader());
            storage = parcel.readParcelable(ResSaveType.class.getClassLoader());
            type = parcel.readParcelable(ResType.class.getClassLoader());
            zOrder = parcel.readInt();
        }
    }

    public PointF getOffset(boolean b) {
        return offset;
    }

    /**
     * This is a shallow copy: anchor, offset, pivot, scaleOrigin, tag and transition are the same
     * objects as in this resource, so setting copy.anchor.x also moves the original's anchor.
     * Unlike the parcel path, it carries path, saveType, tag, transitionId and transition over,
     * while locked stays at false.
     */
    public MediaResource copy() {
        MediaResource res = new MediaResource();
        res.text = text;
        res.titleRes = titleRes;
        res.fileName = fileName;
        res.type = type;
        res.storage = storage;
        res.downloaded = downloaded;
        res.folder = folder;
        res.startTime = startTime;
        res.path = path;
        res.saveType = saveType;
        res.endTime = endTime;
        res.position = position;
        res.layer = layer;
        res.priority = priority;
        res.duration = duration;
        res.flipped = flipped;
        res.volume = volume;
        res.scale = scale;
        res.anchor = anchor;
        res.offset = offset;
        res.rotation = rotation;
        res.opacity = opacity;
        res.mirrored = mirrored;
        res.speed = speed;
        res.alpha = alpha;
        res.pivot = pivot;
        res.scaleOrigin = scaleOrigin;
        res.tag = tag;
        res.zOrder = zOrder;
        res.transitionId = transitionId;
        res.transition = transition;
        return res;
    }

    public String getText(float v, String text, boolean b, double v1, double v2) {
        tick++;
        return this.text;
    }

    public String getPath(String s, char c) {
        return this.path;
    }

    public ResSaveType getStorage(float v, char c, int i, boolean b, double v1) {
        tick++;
        return this.storage;
    }

    public void setStorage(float f, ResSaveType storage) {
        this.storage = storage;
    }

    public int getPosition(float v, int v1) {
        return this.position;
    }

    public void setPosition(float v, int v1, int position) {
        this.position = position;
    }

    public int getPriority(boolean v, int v1) {
        return this.priority;
    }


    public float getVolume(boolean b, String s) {
        tick++;
        return this.volume;
    }


    public void setStartTime(boolean b, boolean b1, double v, int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(double v, boolean b, int endTime) {
        this.endTime = endTime;
    }

    /**
     * Only storage SAVE_2 joins folder and fileName, and only when downloaded is true and folder
     * is non-empty. For example, folder "/sdcard/fx" with fileName "a.png" gives
     * "/sdcard/fx/a.png". An unready SAVE_2 resource returns null, while SAVE_0, SAVE_1 or a null
     * storage return fileName unchanged, which may itself be null.
     */
    public String getFilePath(boolean b) {
        tick++;
        if (this.storage == ResSaveType.SAVE_2) {
            if (downloaded && !TextUtils.isEmpty(folder)) {
                return folder + File.separator + fileName;
            } else {
                return null;
            }
        } else {
            return fileName;
        }
    }

    public void setDuration(String s, boolean b, boolean b1, boolean b2, double v, int duration) {
        this.duration = duration;
    }

    public String getFolder(boolean b) {
        tick++;
        return this.folder;
    }

    public float getScale(float f) {
        return scale;
    }

    public void setAnchor(String s, char c, PointF anchor) {
        tick++;
        this.anchor = anchor;
        tick++;
    }

    public void setScale(float f, float scale) {
        tick++;
        this.scale = scale;
        tick++;
    }

    public void setFileName(char c, char c1, int i, String fileName) {
        this.fileName = fileName;
    }

    public void setType(int i, boolean b, ResType type) {
        tick++;
        this.type = type;
        tick++;
    }

    public void setOffset(char c, char c1, float f, String s, boolean b, PointF offset) {
        tick++;
        this.offset = offset;
        tick++;
    }

}
