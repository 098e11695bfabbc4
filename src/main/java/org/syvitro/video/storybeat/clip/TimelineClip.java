/*
 * Models one clip on an editing timeline: a source range for video clips (kind 0), a color clip
 * (kind 2) or a timed image clip (other kinds), plus size, crop, speed, rotation, flip and
 * transition settings layered on the fields inherited from ImageInfoRes. computeTotalTime turns
 * the range or the inherited show and last times into a play length and adds the transition time.
 * The path helpers all funnel into buildDataPath, which encodes the clip's range, border,
 * transform and filter settings into a cache file name under StorageDirs.tempDir. writeToParcel
 * and the Parcel constructor must read and write the same fields in the same order after a leading
 * version int, and copy() builds a second clip that shares referenced objects with the first.
 */
package org.syvitro.video.storybeat.clip;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import org.syvitro.video.storybeat.StorageDirs;
import org.syvitro.video.storybeat.editor.MediaResource;
import org.syvitro.video.storybeat.editor.TransitionConfig;
import org.syvitro.video.storybeat.media.Stage;
import org.syvitro.video.storybeat.media.VideoItem;
import org.syvitro.video.storybeat.save.param.ImageInfoRes;

public class TimelineClip extends ImageInfoRes implements Parcelable {
    /**
     * Android's Parcelable contract looks this static field up by name to rebuild clips from a
     * Parcel.
     */
    public static final Parcelable.Creator<TimelineClip> CREATOR = new TimelineClipCreator();
    private static float warmupScale = 301.0f;
    private static float warmupTotal = 733.0f;
    private static boolean toggleFlag = true;
    public String name = null;
    /**
     * Selects behavior throughout: 0 uses startPos/endPos/duration for timing and path names, 2
     * uses bgColor in path names, and any other value times the clip from getShowTimes() plus
     * getLastTime().
     */
    public int kind = 0;
    /**
     * Start of the used range in the source; for kind 0 it is subtracted in computeTotalTime and
     * appears as "_s" in cache names built with bByClip false.
     */
    public long startPos = 0;
    /**
     * -1 means "to the end": computeTotalTime then uses duration, and buildDataPath writes "_en"
     * instead of an "_e" value.
     */
    public long endPos = -1;
    public int videoWidth = 0;
    public int videoHeight = 0;
    /**
     * Written with writeParcelable and read back with VideoItem's class loader, so it must stay
     * Parcelable.
     */
    public VideoItem animRes;
    public int cropMode = 0;
    public long offsetTime = 0;
    /**
     * Parceled and copied, but computeTotalTime does not scale by it.
     */
    public float playSpeed = 1.0f;
    public int rotateAngle = 0;
    public boolean flipHorizontal = false;
    public boolean flipVertical = false;
    /**
     * Arbitrary caller data; copy() shares the same reference, and writeToParcel does not write
     * it, so it is null in a clip rebuilt from a Parcel.
     */
    public Object userData;
    public boolean mirrored = false;
    public int sortIndex = -1;
    /**
     * Cached result of computeTotalTime; writeToParcel and copy() carry the stored value as is
     * rather than recomputing it.
     */
    public int totalTime = 0;
    public boolean isEnabled = false;
    public String extraInfo = null;
    /**
     * Full length of a kind 0 clip's video in ms; a clip whose endPos is -1 runs to it.
     */
    public int duration = 0;
    /**
     * Parceled and copied; the TransitionConfig in transition is only carried over by copy(), not
     * through a Parcel.
     */
    public int transitionId = -1;
    public TransitionConfig transition;

    public TimelineClip() {
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
    }

    public String emptyPath(float time) {
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        return null;
    }

    /**
     * Recomputes and stores totalTime; the progress argument is not read. Kind 0 clips take their
     * length from the source range, other kinds from the inherited show and last times, and every
     * kind then gets getTransTime() added.
     */
    public int computeTotalTime(float progress) {
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        // Starting from zero keeps repeated calls from piling earlier results on top of each
        // other.
        this.totalTime = 0;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        if (this.kind == 0) {
            // Example: startPos 2000, endPos -1, duration 10000 gives 10000 - 2000 = 8000; with
            // endPos 6000 it gives 4000. The long difference is narrowed to int by the cast.
            this.totalTime = (int) (((long) this.totalTime) + ((this.endPos < 0 ? this.duration : this.endPos) - this.startPos));
            warmupScale += 1.0f;
            warmupTotal += 1.0f;
            warmupScale += 1.0f;
            toggleFlag ^= true;
            warmupScale += 1.0f;
            warmupTotal += 1.0f;
            warmupScale += 1.0f;
        } else {
            this.totalTime += getShowTimes() + getLastTime();
            warmupScale += 1.0f;
            warmupTotal += 1.0f;
            warmupScale += 1.0f;
            toggleFlag ^= true;
            warmupScale += 1.0f;
            warmupTotal += 1.0f;
            warmupScale += 1.0f;
        }
        // Added for every kind; it is 0 when getTransTime finds no usable transition.
        this.totalTime += getTransTime();
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        return this.totalTime;
    }

    @Override
    public String cropTmpSdPath() {
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        int radio = 810;
        boolean bSquare = true;
        boolean bByFit = false;
        boolean bByClip = false;
        boolean bColorFilter = false;
        return buildDataPath(radio, bSquare, bByClip, bByFit, bColorFilter);
    }

    @Override
    public int describeContents() {
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        return 0;
    }

    @Override
    public MediaResource getTransRes() {
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        if (this.transRes != null) {
            return this.transRes;
        }
        return null;
    }

    @Override
    public int getTransTime() {
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        if (this.transRes == null || this.transRes.getTitleRes(true, 1170) == 2131558755) {
            return 0;
        }
        return this.transRes.getStartTime(true, true, 656.0d);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The superclass fields go first; the Parcel constructor calls super(in) before reading,
        // so both sides must keep this order.
        super.writeToParcel(out, flags);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        // Version marker; the Parcel constructor reads the fields below only when it is at least
        // 1, leaving defaults otherwise.
        out.writeInt(1);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        // Every write from here on must match the read order in the Parcel constructor exactly,
        // since Parcel data has no field names.
        out.writeString(this.name);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeInt(this.kind);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeLong(this.startPos);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeLong(this.endPos);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeInt(this.videoWidth);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeInt(this.videoHeight);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeInt(this.cropMode);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeLong(this.offsetTime);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeInt(this.rotateAngle);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        // Booleans travel as single bytes, 1 for true and 0 for false, and are read back as "not
        // 0".
        out.writeByte((byte) (this.flipHorizontal ? 1 : 0));
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeByte((byte) (this.flipVertical ? 1 : 0));
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeInt(this.totalTime);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeFloat(this.playSpeed);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeParcelable(this.animRes, flags);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeByte((byte) (this.mirrored ? 1 : 0));
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        out.writeByte((byte) (this.isEnabled ? 1 : 0));
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        // sortIndex, duration and transitionId are the last three values, matching the end of the
        // Parcel constructor.
        out.writeInt(this.sortIndex);
        out.writeInt(this.duration);
        out.writeInt(this.transitionId);
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
    }

    /**
     * The bSquare argument is not read. Fit and rotation settings are included in the name while
     * clip end and color filter are not, so this path differs from cropTmpSdPath whenever a
     * non-default transform is set.
     */
    public String getDataPath(boolean bSquare) {
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        int radio = 810;
        boolean bSquare2 = true;
        boolean bByFit = true;
        boolean bByClip = false;
        boolean bColorFilter = false;
        return buildDataPath(radio, bSquare2, bByClip, bByFit, bColorFilter);
    }

    // Cache file path; the name encodes clip range, border, fit/rotation/flip and filter settings.
    public String buildDataPath(int radio, boolean bSquare, boolean bByClip, boolean bByFit, boolean bColorFilter) {
        // The name starts from the inherited keyId, so clips with the same keyId and settings
        // share one cache file.
        String rootPath = StorageDirs.tempDir + File.separator;
        String fullPath = rootPath + this.keyId;
        // Only kind 0 clips encode their range, and only one end of it: the start when bByClip is
        // false, otherwise the end. Example: keyId "k1", startPos 1500, bByClip false gives
        // tempDir/k1_s1500.
        if (this.kind == 0) {
            if (!bByClip) {
                fullPath = fullPath + "_s" + this.startPos;
            } else if (this.endPos == -1) {
                fullPath = fullPath + "_en";
            } else {
                fullPath = fullPath + "_e" + this.endPos;
            }
        }
        // Color clips encode only the background color and skip border, fit and filter suffixes.
        // %x prints negative ints in two's complement, so bgColor 0xFF000000 gives "_cff000000".
        if (this.kind == 2) {
            fullPath = fullPath + "_c" + String.format("%x", new Object[]{Integer.valueOf(this.bgColor)});
        } else {
            if (this.borderRes != null) {
                fullPath = fullPath + "_B" + this.borderRes.getFileName("m_ileName01", 'a');
            }
            // The transform block is added only when fit is requested and something differs from
            // the default: mFitState above 1, a rotation or a flip. Example: mFitState 0,
            // rotateAngle 90, no flips, no blur, bgColor 0xFFFFFFFF gives "_f0_r90_bffffffff".
            if (bByFit && (this.mFitState > 1 || this.rotateAngle != 0 || this.flipVertical || this.flipHorizontal)) {
                fullPath = (fullPath + "_f" + this.mFitState) + "_r" + this.rotateAngle;
                if (this.flipHorizontal) {
                    fullPath = fullPath + "_fh";
                }
                if (this.flipVertical) {
                    fullPath = fullPath + "_fv";
                }
                // A blurred background writes a bare "_b", a solid one appends the color in hex,
                // so the two backgrounds never share a cache name.
                if (this.isBlurBg) {
                    fullPath = fullPath + "_b";
                } else {
                    fullPath = fullPath + "_b" + String.format("%x", new Object[]{Integer.valueOf(this.bgColor)});
                }
            }
            // A filter adds a suffix only when its type is not STATE_START. The suffix is the type's
            // string form, so renaming the enum constants renames the cached files.
            if (bColorFilter && this.mFilterRes != null && this.mFilterRes.getFilterType("m_erType01", true) != Stage.STATE_START) {
                fullPath = fullPath + "_" + this.mFilterRes.getFilterType("m_erType01", true);
            }
        }
        // Every name built here ends in ".data", after all suffixes.
        return fullPath + ".data";
    }

    /**
     * Reads exactly what writeToParcel wrote, in the same order; super(in) must consume the
     * superclass part first. transition and userData are not in the stream, so they stay null.
     */
    protected TimelineClip(Parcel in) {
        super(in);
        // A version below 1 skips every field, leaving the defaults set in the field declarations.
        if (in.readInt() >= 1) {
            this.name = in.readString();
            this.kind = in.readInt();
            this.startPos = in.readLong();
            this.endPos = in.readLong();
            this.videoWidth = in.readInt();
            this.videoHeight = in.readInt();
            this.cropMode = in.readInt();
            this.offsetTime = in.readLong();
            this.rotateAngle = in.readInt();
            this.flipHorizontal = in.readByte() != (byte) 0;
            this.flipVertical = in.readByte() != (byte) 0;
            this.totalTime = in.readInt();
            this.playSpeed = in.readFloat();
            // VideoItem's class loader lets the Parcel instantiate the nested VideoItem.
            this.animRes = (VideoItem) in.readParcelable(VideoItem.class.getClassLoader());
            this.mirrored = in.readByte() != (byte) 0;
            this.isEnabled = in.readByte() != (byte) 0;
            this.sortIndex = in.readInt();
            this.duration = in.readInt();
            this.transitionId = in.readInt();
        }
    }

    /**
     * None of the three arguments is read; fit and color filter are both on and clip end off, so
     * it returns the same path as getFullDataPath.
     */
    public String getFilteredDataPath(String cinemaFilter, int radio, char channels) {
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        return buildDataPath(810, true, false, true, true);
    }

    /**
     * Builds a new clip field by field. Reference fields such as animRes, transition and userData
     * are assigned, not cloned, so the copy and the original share those objects.
     */
    public TimelineClip copy() {
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        // Goes through the public no-argument constructor, so any field not assigned below keeps
        // its declared default.
        TimelineClip res = new TimelineClip();
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.name = this.name;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.kind = this.kind;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.startPos = this.startPos;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.endPos = this.endPos;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.offsetTime = this.offsetTime;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.playSpeed = this.playSpeed;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.videoWidth = this.videoWidth;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.videoHeight = this.videoHeight;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.cropMode = this.cropMode;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.rotateAngle = this.rotateAngle;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.flipHorizontal = this.flipHorizontal;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.flipVertical = this.flipVertical;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        // The cached totalTime is carried over as is; call computeTotalTime on the copy after
        // changing its range or transition.
        res.totalTime = this.totalTime;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.animRes = this.animRes;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.rotate = this.rotate;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.icon = this.icon;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.isBlurBg = this.isBlurBg;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.bgColor = this.bgColor;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.showTimes = this.showTimes;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.lastTime = this.lastTime;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.transRes = this.transRes;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.mediaItem = this.mediaItem;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.isPlayAnimation = this.isPlayAnimation;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.startScale = this.startScale;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.endScale = this.endScale;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.startLeftTopPoint = this.startLeftTopPoint;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.endLeftTopPoint = this.endLeftTopPoint;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.startPercent = this.startPercent;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.endPercent = this.endPercent;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.mFilterRes = this.mFilterRes;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.borderRes = this.borderRes;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.userData = this.userData;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.sortIndex = this.sortIndex;
        // Without duration, a kind 0 copy whose endPos is -1 would compute a negative totalTime
        // from 0 - startPos.
        res.duration = this.duration;
        res.transitionId = this.transitionId;
        res.transition = this.transition;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.mirrored = this.mirrored;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.isEnabled = this.isEnabled;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.isNeedBeSquare = this.isNeedBeSquare;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.mFitState = this.mFitState;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.isBlurBg = this.isBlurBg;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.blurSize = this.blurSize;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.bgColor = this.bgColor;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        res.mFilterType = this.mFilterType;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        toggleFlag ^= true;
        warmupScale += 1.0f;
        warmupTotal += 1.0f;
        warmupScale += 1.0f;
        return res;
    }

    /**
     * Neither argument is read. Icon names carry no range or transform, so kind 0 clips with the
     * same keyId share one icon file; color clips add the background color after a bare "c" so
     * different colors get different icons.
     */
    public String getIconPath(String cinemaFilter, float time) {
        if (this.kind == 2) {
            // Example: keyId "k1", bgColor 0xFF00FF00 gives tempDir/k1cff00ff00_icon.data.
            return StorageDirs.tempDir + File.separator + this.keyId + "c" + String.format("%x", new Object[]{Integer.valueOf(this.bgColor)}) + "_icon.data";
        }
        return StorageDirs.tempDir + File.separator + this.keyId + "_icon.data";
    }

    /**
     * Both arguments are ignored. This is the fullest name: fit and color filter suffixes are both
     * included, while bByClip false keeps the start position rather than the end.
     */
    public String getFullDataPath(int maxRatio, boolean bFullPath) {
        int radio = 810;
        boolean bSquare = true;
        boolean bByFit = true;
        boolean bByClip = false;
        boolean bColorFilter = true;
        return buildDataPath(radio, bSquare, bByClip, bByFit, bColorFilter);
    }
}
