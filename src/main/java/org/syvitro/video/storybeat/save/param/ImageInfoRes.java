/*
 * Bundles the settings for one image: show time, start and end scale and top-left points for its
 * animation, a progress range, blur background, and filter, border and transition resources, plus
 * a decoded bitmap and temp-file paths. getIcon decodes the bitmap only when asked, first from
 * tmpSdPath and then from the media item's own path, and caches it in icon. cropTmpSdPath and
 * cropTmpFilterPath build temp file names from the media id and a hash, and getCacheTmpPath picks
 * between them by whether a filter type is set. The object travels through a Parcel whose read
 * order must mirror writeToParcel field for field.
 */
package org.syvitro.video.storybeat.save.param;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.util.Random;

import org.syvitro.video.storybeat.OverlayLayer;
import org.syvitro.video.storybeat.StorageDirs;
import org.syvitro.video.storybeat.baseutils.ImageItem;
import org.syvitro.video.storybeat.media.Stage;
import org.syvitro.video.storybeat.ads.BaseItem;
import org.syvitro.video.storybeat.ads.BitmapDecoder;
import org.syvitro.video.storybeat.editor.FilterEffect;
import org.syvitro.video.storybeat.editor.MediaResource;
import org.syvitro.video.storybeat.player.AppConfig;

public class ImageInfoRes implements Parcelable {
    /**
     * Set by the constructor to a string built from time, identity hash and a random number;
     * copyImageRes gives the copy its own new keyId, while the Parcel carries it across.
     */
    public String keyId = null;
    public String tmpSdFilterPath = null;
    public boolean isNeedBeSquare = true;
    public int blurSize = 16;
    /**
     * Cached decoded bitmap; a recycled bitmap counts as absent, so getIcon and isHaveIcon both
     * check isRecycled.
     */
    public Bitmap icon;
    public int lastTime = 0;
    /**
     * Written only by setRotate and copyImageRes; getRotate reads the media item's orientation
     * instead, and the Parcel does not carry this field.
     */
    public int rotate = 0;
    public int mFitState = 3;
    public int bgColor = -16777216;
    // -1 = not yet measured, 0 = portrait, 1 = landscape, 2 = square
    public int srcWidthGreateThanHeight = -1;
    public ImageItem mediaItem;
    public boolean isPlayAnimation = true;
    public float startScale = 1.0F;
    public float endScale = 1.0F;
    public PointF startLeftTopPoint = new PointF(0, 0);
    public PointF endLeftTopPoint = new PointF(0, 0);
    public FilterEffect mFilterRes;
    public OverlayLayer borderRes = null;
    public String tmpSdFitBgPath = null;
    public boolean isBlurBg = true;
    public int showTimes = 3000;
    public float startPercent = 0.0F;
    public float endPercent = 1.0F;
    /**
     * Brought in line with mFilterRes only when writeToParcel runs, which rewrites it; the reading
     * constructor uses it to rebuild mFilterRes.
     */
    public Stage mFilterType = Stage.STATE_START;
    public String tmpSdPath = null;

    public int getLastTime() {
        return lastTime;
    }

    public boolean isPlayAnimation() {
        return isPlayAnimation;
    }

    public MediaResource transRes;

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public void setPlayAnimation(boolean isPlayAnimation) {
        this.isPlayAnimation = isPlayAnimation;
    }

    /**
     * Sets both ends of the progress range together; the defaults 0 and 1 cover the whole range.
     */
    public void setProcessPercent(float startPercent, float endPercent) {
        this.startPercent = startPercent;
        this.endPercent = endPercent;
    }

    /**
     * Returns 0 with no transition resource; otherwise the start time the transition resource
     * reports.
     */
    public int getTransTime() {
        if (transRes == null)
            return 0;
        else
            return transRes.getStartTime(true, true, 656.0D);
    }

    public void setTransTime(int milSec) {
        if (transRes != null) {
            // Does nothing when there is no transition resource, so the value is lost rather than
            // stored.
            transRes.setStartTime(true, true, 668.0D, milSec);
        }
    }

    public float getEndScale() {
        return endScale;
    }

    public void setEndScale(float endScale) {
        this.endScale = endScale;
    }

    public float getStartScale() {
        return startScale;
    }

    public void setStartScale(float startScale) {
        this.startScale = startScale;
    }

    public PointF getStartLeftTopPoint() {
        return startLeftTopPoint;
    }

    public void setStartLeftTopPoint(PointF startLeftTopPoint) {
        this.startLeftTopPoint = startLeftTopPoint;
    }

    public float getEndPercent() {
        return endPercent;
    }

    public float getStartPercent() {
        return startPercent;
    }

    public PointF getEndLeftTopPoint() {
        return endLeftTopPoint;
    }

    public void setEndLeftTopPoint(PointF endLeftTopPoint) {
        this.endLeftTopPoint = endLeftTopPoint;
    }

    public int isSrcWidthGtHeight() {
        // Measures at most once: after a measurement the field holds 0, 1 or 2 and the bounds are
        // not read again; with no media item it stays -1 and the next call tries again.
        if (srcWidthGreateThanHeight == -1) {
            if (mediaItem != null) {
                sampledBitmapFromFile(mediaItem.getData());
            }
        }
        return srcWidthGreateThanHeight;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    // Reads only the image bounds to classify its orientation.
    private void sampledBitmapFromFile(String filePath) {
        // Only the header is read because inJustDecodeBounds is set, so no pixel memory is
        // allocated. For a 1080 by 1920 photo outHeight 1920 exceeds outWidth 1080 and the result
        // is 0; for 1920 by 1080 it is 1; equal sides give 2, which is also the result when
        // decoding fails and both bounds come back as -1.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            if(options.outHeight > options.outWidth) {
            	srcWidthGreateThanHeight = 0;
            } else if(options.outHeight < options.outWidth) {
            	srcWidthGreateThanHeight = 1;
            } else {
            	srcWidthGreateThanHeight = 2;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public long getMediaId() {
        // Long.parseLong throws NumberFormatException if the id string is not a decimal number;
        // with no media item the id is 0, which then appears in the temp file names.
        return mediaItem != null ? Long.parseLong(mediaItem.getMediaId(638.0D, 'b')) : 0L;
    }

    public MediaResource getTransRes() {
        return transRes;
    }

    public void setTransRes(MediaResource transRes) {
        this.transRes = transRes;
    }

    public String getTmpSdPath() {
        return tmpSdPath;
    }

    public void setTmpSdPath(String tmpSdPath) {
        this.tmpSdPath = tmpSdPath;
    }

    public String getTmpSdFilterPath() {
        return tmpSdFilterPath;
    }

    public void cleanTemSdFilterPath() {
        tmpSdFilterPath = null;
    }

    public int getRotate() {
        // The result comes from the media item's orientation, not the rotate field; it is 0 when
        // there is no media item.
        int degree = 0;
        if (mediaItem != null) {
            degree = mediaItem.getOrientation();
        }
        return degree;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public Bitmap getIcon() {
        // A live cached bitmap is returned without touching disk.
        if (icon != null && !icon.isRecycled()) {
            return icon;
        }

        // First choice is the temp copy at tmpSdPath; the decoded bitmap is kept only if icon is
        // still empty or recycled, otherwise the extra bitmap is recycled so it does not hold
        // memory.
        if (tmpSdPath != null) {
            Log.i("SlideShow", "Load icon " + getMediaId() + " !!!");

            Bitmap bitmap = BitmapDecoder.decode('n', 'f', 876, tmpSdPath, AppConfig.quality);

            if (icon != null && !icon.isRecycled()) {
                bitmap.recycle();
            } else {
                icon = bitmap;
            }
        }

        // Falls back to the original image when there was no temp path or that decode left no live
        // bitmap; the result can still be null when neither path is available.
        if (icon == null || icon.isRecycled()) {
            String path = getImagePath();

            if (path != null) {
                Log.i("SlideShow", "Load icon " + getMediaId() + " !!!");
                Bitmap bitmap = BitmapDecoder.decode('n', 'f', 876, path, AppConfig.quality);
                if (icon != null && !icon.isRecycled()) {
                    bitmap.recycle();
                } else {
                    icon = bitmap;
                }
            }
        }
        return icon;
    }

    public String getImagePath() {
        if (mediaItem != null) {
            return mediaItem.getData();
        }
        return null;
    }

    public String getCacheTmpPath() {
        // With a filter whose type differs from STATE_START the filtered file is used; this
        // returns null if cropTmpFilterPath has not run or cleanTemSdFilterPath cleared it.
        if (mFilterRes != null && mFilterRes.getFilterType("m_erType01", true) != Stage.STATE_START) {
            return getTmpSdFilterPath();
        }
        return cropTmpSdPath();
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public boolean isBlurBg() {
        return isBlurBg;
    }

    public void setBlurBg(boolean blurBg) {
        isBlurBg = blurBg;
    }

    public boolean isHaveSameIcon(ImageInfoRes infoRes) {
        // Compares bitmap references, not pixels; the other object must hold a live icon, so its
        // getIcon returns the cache without decoding.
        return infoRes.isHaveIcon() && infoRes.getIcon() == this.icon;
    }

    public boolean isNeedBeSquare() {
        return isNeedBeSquare;
    }

    public void setNeedBeSquare(boolean needBeSquare) {
        isNeedBeSquare = needBeSquare;
    }

    public boolean isHaveIcon() {
        return icon != null && !icon.isRecycled();
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public ImageItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(ImageItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public OverlayLayer getBorderRes() {
        return borderRes;
    }

    public void setBorderRes(OverlayLayer borderRes) {
        this.borderRes = borderRes;
    }

    public FilterEffect getFilterRes() {
        return mFilterRes;
    }

    public void setFilterRes(FilterEffect filterRes) {
        mFilterRes = filterRes;
    }

    public String cropTmpSdPath() {
        // Example: media id 42 and media item hash 7 give tempDir/42_7.data, and with both the
        // square and blur flags set, tempDir/42_7.datablur; "blur" is appended after the extension
        // with no separator.
        String path = StorageDirs.tempDir + File.separator + getMediaId() + "_" + getHashCode() + ".data";
        if (isNeedBeSquare && isBlurBg()) {
            path += "blur";
        }
        return path;
    }

    public int getHashCode() {
        if (mediaItem != null) {
            // Falls back to this object's identity hash when no media item is set, so such paths
            // differ per instance.
            return mediaItem.hashCode();
        }
        return hashCode();
    }

    public ImageInfoRes copyImageRes() {
        // Transition, media item, icon, filter, border and the two PointF objects are shared by
        // reference with the original, so changing one point in place moves both; the temp paths
        // and the orientation measurement are not copied, and the copy gets its own keyId.
        ImageInfoRes copyRes = new ImageInfoRes();
        copyRes.setRotate(rotate);
        copyRes.setIcon(icon);
        copyRes.setBlurBg(isBlurBg);
        copyRes.setBgColor(bgColor);
        copyRes.setShowTimes(showTimes);
        copyRes.setLastTime(lastTime);
        copyRes.setTransRes(transRes);
        copyRes.setMediaItem(mediaItem);
        copyRes.setPlayAnimation(isPlayAnimation);
        copyRes.setStartScale(startScale);
        copyRes.setEndScale(endScale);
        copyRes.setStartLeftTopPoint(startLeftTopPoint);
        copyRes.setEndLeftTopPoint(endLeftTopPoint);
        copyRes.setProcessPercent(startPercent, endPercent);
        copyRes.setFilterRes(mFilterRes);
        copyRes.setBorderRes(borderRes);
        copyRes.setNeedBeSquare(isNeedBeSquare);
        copyRes.mFitState = mFitState;
        copyRes.isBlurBg = isBlurBg;
        copyRes.blurSize = blurSize;
        copyRes.bgColor = bgColor;
        copyRes.mFilterType = mFilterType;

        return copyRes;
    }

    public ImageInfoRes() {
        // Concatenates decimal text: "Res" followed by the nanosecond clock, the identity hash and
        // a random value from 0 to 9999, so two objects share a key only if all three coincide.
        keyId = "Res" + System.nanoTime() + hashCode() + (new Random(System.nanoTime())).nextInt(10000);
    }

    public String cropTmpFilterPath() {
        // Stores the result in tmpSdFilterPath as a side effect; with the earlier example it
        // becomes tempDir/42_7.datablur_filter, since a char plus a String concatenates.
        tmpSdFilterPath = cropTmpSdPath();
        tmpSdFilterPath += '_' + "filter";
        return tmpSdFilterPath;
    }

    public static final Creator<ImageInfoRes> CREATOR = new Creator<ImageInfoRes>() {

        @Override
        public ImageInfoRes createFromParcel(Parcel source) {
            return new ImageInfoRes(source);
        }

        @Override
        public ImageInfoRes[] newArray(int size) {
            return new ImageInfoRes[size];
        }

    };

    protected ImageInfoRes(Parcel in) {
        // Version number written first by writeToParcel; each following read must match the write
        // order and type exactly, or every later field is misread.
        int version = in.readInt();

        // Parcels older than version 1 carry no fields; keep the defaults.
        if (version < 1)
            return;
        else {
            keyId = in.readString();
            
            tmpSdPath = in.readString();
            
            tmpSdFilterPath = in.readString();
            
            isNeedBeSquare = in.readInt() != 0;
            
            mFitState = in.readInt();
            
            isBlurBg = in.readInt() != 0;
            
            blurSize = in.readInt();
            
            bgColor = in.readInt();
            
            showTimes = in.readInt();
            
            lastTime = in.readInt();
            
            isPlayAnimation = in.readInt() != 0;
            
            startScale = in.readFloat();
            
            endScale = in.readFloat();
            
            startPercent = in.readFloat();
            
            endPercent = in.readFloat();
            
            startLeftTopPoint = in.readParcelable(PointF.class.getClassLoader());
            
            endLeftTopPoint = in.readParcelable(PointF.class.getClassLoader());
            
            transRes = in.readParcelable(MediaResource.class.getClassLoader());
            
            borderRes = in.readParcelable(OverlayLayer.class.getClassLoader());
            
            mFilterType = in.readParcelable(Stage.class.getClassLoader());
            
            // Rebuild the filter resource from the stored filter type.
            if (mFilterType != null && mFilterType != Stage.STATE_START) {
                mFilterRes = new FilterEffect();
                mFilterRes.setContext((Context) null);
                mFilterRes.setName("Filter");
                mFilterRes.setFilterType("m_erType01", true, mFilterType);
                mFilterRes.setFileName("m_ileName01", 'm', null);
                mFilterRes.setSourceType(0x27c, 'n', 'n', BaseItem.SourceType.FILTERED);
                mFilterRes.setImageType(0x2a0, 't', 'n', BaseItem.SourceType.ASSET);
            } else {
                mFilterRes = null;
            }
            
            // Read last because writeToParcel writes it last.
            mediaItem = in.readParcelable(ImageItem.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader checks this value first; a version below 1 leaves every field at its default,
        // so new fields must be appended in the same order on both sides.
        int version = 1;
        dest.writeInt(version);
        
        dest.writeString(keyId);
          
        dest.writeString(tmpSdPath);
         
        dest.writeString(tmpSdFilterPath);
         
        dest.writeInt(isNeedBeSquare ? 1 : 0);
        
        dest.writeInt(mFitState);
        dest.writeInt(isBlurBg ? 1 : 0);
        
        dest.writeInt(blurSize);
          
        dest.writeInt(bgColor);
        
        dest.writeInt(showTimes);
        
        dest.writeInt(lastTime);
        
        dest.writeInt(isPlayAnimation ? 1 : 0);
         
        dest.writeFloat(startScale);
        
        dest.writeFloat(endScale);
        
        dest.writeFloat(startPercent);
        
        dest.writeFloat(endPercent);
        
        dest.writeParcelable(startLeftTopPoint, flags);
        
        dest.writeParcelable(endLeftTopPoint, flags);
        
        dest.writeParcelable(transRes, flags);
          
        dest.writeParcelable(borderRes, flags);
         
        // Recomputed from mFilterRes on every write and stored back into the field, so writing
        // also updates mFilterType; with no filter STATE_START is written, which the reader treats
        // as no filter.
        mFilterType = Stage.STATE_START;
        if (mFilterRes != null) {
            mFilterType = mFilterRes.getFilterType("m_erType01", true);
        }
        dest.writeParcelable(mFilterType, flags);
          
        
        // The bitmap icon, tmpSdFitBgPath, rotate and the orientation measurement are not written,
        // so after a round trip the icon is decoded again when getIcon is next called.
        dest.writeParcelable(mediaItem, flags);
    }

}
