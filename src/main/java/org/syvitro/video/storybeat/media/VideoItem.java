/*
 * A video entry that adds duration, trim settings, an index, a muted flag and frame size to
 * MediaItem. It is written to and read from a Parcel in one fixed field order after the MediaItem
 * fields, copied field by field, and can produce a square thumbnail either from a decoded video
 * frame or, failing that, from an image loaded through BitmapLoader.
 */
package org.syvitro.video.storybeat.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.IOException;

import org.syvitro.video.storybeat.ads.BitmapLoader;
import org.syvitro.video.storybeat.ads.MediaItem;

public class VideoItem extends MediaItem implements Parcelable {
  private long duration = 0l;
  /**
   * Starts at -1 rather than 0 until setTrim sets it.
   */
  private long endOffset = -1l;
  private int videoWidth = 0;
  private boolean trimmed = false;
  private int index = 0;
  private int height = 0;
  private long trimStart = 0l;
  private boolean muted = false;

  /**
   * Reads the MediaItem fields first, then these in exactly the order writeToParcel writes them,
   * booleans as bytes where nonzero is true; changing one side without the other shifts every
   * later value.
   */
  protected VideoItem(Parcel in) {
    super(in);
    duration = in.readLong();
    trimmed = in.readByte() != 0;
    trimStart = in.readLong();
    endOffset = in.readLong();
    index = in.readInt();
    muted = in.readByte() != 0;
    videoWidth = in.readInt();
    height = in.readInt();
  }

  /**
   * getThumbnail reaches this overload by passing the int 1681, which widens to float but cannot
   * become boolean; it returns the DATA column of the first thumbnail row for the video id, or
   * null when the cursor is null or empty.
   */
  private String queryThumbnailPath(float delta, ContentResolver resolver, String str) {
    String[] projection = {
        MediaStore.Video.Thumbnails.DATA,
        MediaStore.Video.Thumbnails.KIND,
        MediaStore.Video.Thumbnails._ID,
    };
    Cursor cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, "video_id=" + str, null, null);
    String selection = null;
    if (cursor == null || cursor.getCount() <= 0) {
    } else {
      cursor.getCount();
      cursor.moveToFirst();
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
      selection = cursor.getString(column_index);
    }
    if (cursor != null) {
      cursor.close();
    }
    return selection;
  }

  /**
   * The arguments are ignored; only the stored trim start is returned.
   */
  public long getTrimStart(int position, float dragScroll) {
    return trimStart;
  }

  public long getEndOffset(boolean paused) {
    return endOffset;
  }

  public int getIndex(boolean paused) {
    return index;
  }

  @Override
  public Bitmap getScaledThumbnail(char mean, double var, Context context) throws IOException {
    return getThumbnail(context, 120);
  }

  @Override
  public String queryThumbnailPath(boolean anim, ContentResolver resolver, String str) {
    String[] projection = {
        MediaStore.Video.Thumbnails.DATA,
        MediaStore.Video.Thumbnails.KIND,
        MediaStore.Video.Thumbnails._ID,
    };
    Cursor cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, "video_id=" + str, null, null);
    String selection = null;
    if (cursor == null || cursor.getCount() <= 0) {
    } else {
      cursor.getCount();
      cursor.moveToFirst();
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
      selection = cursor.getString(column_index);
    }
    if (cursor != null) {
      cursor.close();
    }
    return selection;
  }

  @Override
  public Bitmap getThumbnail(Context context, int dim) throws IOException {
    String mime = getData();
    Bitmap thumbnail = null;

    // When getData() is null, the path comes from a thumbnail query and is passed to setThumbnailPath.
    if (mime == null) {
      ContentResolver resolver = context.getContentResolver();
      // The found path, or null, is recorded through setThumbnailPath before use.
      mime = queryThumbnailPath(1681, resolver, mediaId);
      setThumbnailPath(true, mime);
    }

    if (mime != null) {
      MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
      Bitmap frameAtTime = null;
      try {
        metadataRetriever.setDataSource(mime);
        frameAtTime = metadataRetriever.getFrameAtTime(-1L);
      } catch (RuntimeException e) {
      } finally {
        try {
          metadataRetriever.release();
        } catch (RuntimeException ex) {
        }
      }
      // A path that yields no frame returns null here, skipping the loader fallback below, which
      // runs only when no path was found or the scaled result is null or recycled.
      if (frameAtTime == null) {
        return null;
      }
      // Center-crops the frame to dim by dim pixels; OPTIONS_RECYCLE_INPUT frees the full frame
      // once the crop exists.
      thumbnail = ThumbnailUtils.extractThumbnail(frameAtTime, dim,
          dim, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    if (thumbnail == null || thumbnail.isRecycled() == true) {
      // Falls back to BitmapLoader on the item's content URI, then crops to dim; the identity
      // check avoids recycling a bitmap that is also being returned.
      Bitmap source = BitmapLoader.loadBitmap(true, "m_CropIte0", context, getContentUri(558, "m_Img1", 572d), 180);
      thumbnail = ThumbnailUtils.extractThumbnail(source, dim, dim);
      if (source != thumbnail) {
        source.recycle();
      }
    }
    return thumbnail;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeLong(duration);
    dest.writeByte((byte) (trimmed ? 1 : 0));
    dest.writeLong(trimStart);
    dest.writeLong(endOffset);
    dest.writeInt(index);
    dest.writeByte((byte) (muted ? 1 : 0));
    dest.writeInt(videoWidth);
    dest.writeInt(height);
  }

  public long getDuration(boolean paused) {
    return duration;
  }

  public int getVideoWidth() {
    return videoWidth;
  }

  @Override
  public VideoItem copy() {
    VideoItem result = new VideoItem();
    result.mediaId = this.mediaId;
    result.title = title;
    result.video = video;
    result.bucketId = bucketId;
    result.bucketName = bucketName;
    result.data = data;
    result.dateAdded = dateAdded;
    result.thumbnailPath = thumbnailPath;
    result.duration = duration;
    result.videoWidth = videoWidth;
    result.height = height;
    result.trimmed = trimmed;
    result.trimStart = trimStart;
    result.endOffset = endOffset;
    result.orientation = orientation;
    result.index = index;
    result.muted = muted;
    return result;
  }

  /**
   * Only width is stored; the other arguments are ignored.
   */
  public void setVideoWidth(boolean anim, float offset, float length, int width) {
    videoWidth = width;
  }

  /**
   * Sets the trim flag, trim start and end offset together; the duration has its own setter.
   */
  public void setTrim(boolean anim, boolean trimmed, long trimStart, long endOffset) {
    this.trimmed = trimmed;
    this.trimStart = trimStart;
    this.endOffset = endOffset;
  }

  public void setDuration(boolean anim, long duration) {
    this.duration = duration;
  }

  public int getHeight() {
    return height;
  }

  public boolean isTrimmed(int position, boolean anim) {
    return trimmed;
  }

  /**
   * Only height is stored.
   */
  public void setHeight(boolean anim, String unk, int height) {
    this.height = height;
  }

  public static final Creator<VideoItem> CREATOR = new VideoItemCreator();

  public VideoItem() {
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
