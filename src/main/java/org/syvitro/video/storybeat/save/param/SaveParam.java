/*
 * Carries the settings for saving an output: theme, source clips, audio range and volume, output
 * size and rates, overlays and text items. As a Parcelable it can be passed between Android
 * components. writeToParcel writes a version int and then each parceled field in one fixed order.
 * The Parcel constructor first applies the same defaults as the no-argument constructor, then
 * reads the fields back in exactly that order.
 */
package org.syvitro.video.storybeat.save.param;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.TextItem;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.player.OverlayItem;

public class SaveParam extends DebugLogger implements Parcelable {
    static {
        // Runs once, when the class is first loaded. The arguments are constants, so it logs the
        // same lines every time.
        DebugLogger.logDoubleAndInt(1838.0, 1662);
        DebugLogger.logBooleanAndChars(true, 'v', 'b');
        DebugLogger.logCharBooleanStringInt('o', true, "m_cc_CkfoZ2", 888);
    }

    /**
     * Parcel uses this to rebuild instances. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<SaveParam> CREATOR = new Creator<SaveParam>() {
        @Override
        public SaveParam createFromParcel(Parcel in) {
            return new SaveParam(in);
        }

        @Override
        public SaveParam[] newArray(int size) {
            return new SaveParam[size];
        }
    };
    /**
     * Written first in every parcel. The reading constructor reads the other fields only when this
     * stored value is at least 1.
     */
    public static final int VERSION = 1;
    public String themeName;
    public int themeIndex;

    public List<ImageInfoRes> mSrcLists;

    public String audioPath;

    public int audioStartMs;
    public int audioEndMs;
    public int audioTotalMSecs;
    public String audioTitle;

    public int durationMSecs;
    public int audioPlayAtMs;
    public int themeSaveType;
    public boolean cuted;

    public int fitState;

    public String outputFileName;
    public String tmpDirPath;
    public int outputWidth;
    public int outputHeight;
    public int videoFPS;
    public int videoBPS;
    public int videoIFI;
    public int procMode;
    public int endMiSec;
    public int audioCycle;
    public float audioVolume;
    public int startMiSec;
    public int bgColor;
    public int blurSize;
    public boolean isSaveAsMp3;
    public ArrayList<OverlayItem> imags;
    public ArrayList<TextItem> specialEffectLists;
    public String inputFileName;
    public boolean isNeedTestSupport;
    public boolean isSingleAudio;
    public ArrayList<TimelineClip> mInputResAar;
    public boolean isSingleImageMode;


    /**
     * Defaults are 720x720 output at 25 fps, a white background, volume 1.0, themeIndex -1 and
     * durationMSecs 1 rather than 0. Fields not set here keep Java defaults (null, 0 or false).
     */
    public SaveParam() {
        themeIndex = -1;
        themeSaveType = 0;
        cuted = true;
        fitState = 1;
        tmpDirPath = null;
        videoFPS = 25;
        videoIFI = 1;
        isNeedTestSupport = false;
        specialEffectLists = null;
        mInputResAar = null;
        procMode = 0;
        audioTotalMSecs = 0;
        audioStartMs = 0;
        audioEndMs = 0;
        audioPlayAtMs = 0;
        startMiSec = 0;
        endMiSec = 0;
        audioVolume = 1.0F;
        audioCycle = 0;
        bgColor = Color.WHITE;
        blurSize = 0;
        isSaveAsMp3 = false;
        outputWidth = 720;
        outputHeight = 720;
        videoBPS = 0;
        isSingleAudio = false;
        durationMSecs = 1;
        isSingleImageMode = false;
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes below is the wire format. The Parcel constructor must read the
        // same types in the same sequence, so a new field needs a matching read at the same
        // position. audioTotalMSecs is not written, so a rebuilt object keeps its default of 0.
        dest.writeInt(VERSION);
        dest.writeString(outputFileName);
        dest.writeInt(themeIndex);
        dest.writeString(themeName);
        dest.writeInt(themeSaveType);
        // writeTypedList writes -1 for a null list; otherwise it writes the element count and then
        // each element through its own writeToParcel.
        dest.writeTypedList(mSrcLists);
        dest.writeString(audioPath);
        dest.writeString(audioTitle);
        dest.writeInt(audioStartMs);
        dest.writeInt(audioEndMs);
        dest.writeInt(audioPlayAtMs);
        dest.writeInt(durationMSecs);
        dest.writeFloat(audioVolume);
        dest.writeInt(audioCycle);
        dest.writeTypedList(imags);
        dest.writeTypedList(specialEffectLists);
        dest.writeString(inputFileName);
        // Booleans are written as int 1 or 0 and read back with > 0.
        dest.writeInt(isSaveAsMp3 ? 1 : 0);
        dest.writeInt(procMode);
        dest.writeInt(cuted ? 1 : 0);
        dest.writeInt(startMiSec);
        dest.writeInt(endMiSec);
        dest.writeInt(fitState);
        dest.writeInt(bgColor);
        dest.writeInt(blurSize);
        dest.writeString(tmpDirPath);
        dest.writeInt(outputWidth);
        dest.writeInt(outputHeight);
        dest.writeInt(videoFPS);
        dest.writeInt(videoBPS);
        dest.writeInt(videoIFI);
        dest.writeTypedList(mInputResAar);
        dest.writeInt(isNeedTestSupport ? 1 : 0);
        dest.writeInt(isSingleAudio ? 1 : 0);
        dest.writeInt(isSingleImageMode ? 1 : 0);
    }

    /**
     * Applies the same defaults as the public constructor, so a parcel whose version is below 1
     * gives a default object.
     */
    protected SaveParam(Parcel in) {
        themeIndex = -1;
        themeSaveType = 0;
        cuted = true;
        fitState = 1;
        tmpDirPath = null;
        videoFPS = 25;
        videoIFI = 1;
        isNeedTestSupport = false;
        specialEffectLists = null;
        mInputResAar = null;
        procMode = 0;
        audioTotalMSecs = 0;
        audioStartMs = 0;
        audioEndMs = 0;
        audioPlayAtMs = 0;
        startMiSec = 0;
        endMiSec = 0;
        audioVolume = 1.0F;
        audioCycle = 0;
        bgColor = Color.WHITE;
        blurSize = 0;
        isSaveAsMp3 = false;
        outputWidth = 720;
        outputHeight = 720;
        videoBPS = 0;
        isSingleAudio = false;
        durationMSecs = 1;
        isSingleImageMode = false;

        // For example, a parcel from writeToParcel starts with 1, so every field is read. A
        // leading 0 skips the block and leaves the defaults above.
        int version = in.readInt();
        if (version >= 1) {
            outputFileName = in.readString();
            themeIndex = in.readInt();
            themeName = in.readString();
            themeSaveType = in.readInt();
            // the list holds the editor's clips, each written whole by TimelineClip.writeToParcel
            List<TimelineClip> srcClips = in.createTypedArrayList(TimelineClip.CREATOR);
            // Copies the clips into a new ArrayList typed as ImageInfoRes, or keeps null when the
            // list was written as null.
            mSrcLists = srcClips == null ? null : new ArrayList<ImageInfoRes>(srcClips);
            audioPath = in.readString();
            audioTitle = in.readString();
            audioStartMs = in.readInt();
            audioEndMs = in.readInt();
            audioPlayAtMs = in.readInt();
            durationMSecs = in.readInt();
            audioVolume = in.readFloat();
            audioCycle = in.readInt();
            // createTypedArrayList returns null for a list written as null, so imags,
            // specialEffectLists and mInputResAar can be null after reading.
            imags = in.createTypedArrayList(OverlayItem.CREATOR);
            specialEffectLists = in.createTypedArrayList(TextItem.CREATOR);
            inputFileName = in.readString();
            isSaveAsMp3 = in.readInt() > 0;
            procMode = in.readInt();
            cuted = in.readInt() > 0;
            startMiSec = in.readInt();
            endMiSec = in.readInt();
            fitState = in.readInt();
            bgColor = in.readInt();
            blurSize = in.readInt();
            tmpDirPath = in.readString();
            outputWidth = in.readInt();
            outputHeight = in.readInt();
            videoFPS = in.readInt();
            videoBPS = in.readInt();
            videoIFI = in.readInt();
            mInputResAar = in.createTypedArrayList(TimelineClip.CREATOR);
            isNeedTestSupport = in.readInt() > 0;
            isSingleAudio = in.readInt() > 0;
            // This is the last value writeToParcel writes. One read out of order or missing above
            // would shift every later value.
            isSingleImageMode = in.readInt() > 0;
        }
    }
}
