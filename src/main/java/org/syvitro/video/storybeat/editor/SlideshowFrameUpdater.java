/*
 * Copies up to five extracted frame bitmaps from the owning VideoTrimLayout into its five
 * thumbnail views, putting list index i into view i+1. It does nothing if thumbnailView1 is null,
 * the layout has been released or videoPath is null. A slot is filled only when its view exists,
 * the list is long enough and the bitmap is neither null nor recycled.
 */
package org.syvitro.video.storybeat.editor;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets the extracted frame bitmaps on the five thumbnail views.
 */

class SlideshowFrameUpdater implements Runnable
{
	final VideoTrimLayout.FrameExtractTask holder;

	SlideshowFrameUpdater(VideoTrimLayout.FrameExtractTask holder)
	{
		this.holder = holder;
	}

	@Override
	public void run()
	{
		VideoTrimLayout layout = holder.layout;
		ImageView firstView = layout.thumbnailView1;
		// Checked before locking, because thumbnailView1 is itself the lock object.
		if (firstView == null || layout.released)
		{
			return;
		}
		// The lock excludes only other code that synchronizes on this same view.
		synchronized (firstView)
		{
			if (layout.videoPath == null)
			{
				return;
			}
			// With fewer bitmaps than views the later views keep their old image: three frames
			// fill views 1 to 3 and leave 4 and 5 as they were.
			if (layout.thumbnailView1 != null && layout.frameBitmaps != null && layout.frameBitmaps.size() >= 1)
			{
				Bitmap bitmap = layout.frameBitmaps.get(0);
				if (bitmap != null && !bitmap.isRecycled())
				{
					layout.thumbnailView1.setImageBitmap(bitmap);
				}
			}
			if (layout.thumbnailView2 != null && layout.frameBitmaps != null && layout.frameBitmaps.size() >= 2)
			{
				Bitmap bitmap = layout.frameBitmaps.get(1);
				if (bitmap != null && !bitmap.isRecycled())
				{
					layout.thumbnailView2.setImageBitmap(bitmap);
				}
			}
			if (layout.thumbnailView3 != null && layout.frameBitmaps != null && layout.frameBitmaps.size() >= 3)
			{
				Bitmap bitmap = layout.frameBitmaps.get(2);
				if (bitmap != null && !bitmap.isRecycled())
				{
					layout.thumbnailView3.setImageBitmap(bitmap);
				}
			}
			if (layout.thumbnailView4 != null && layout.frameBitmaps != null && layout.frameBitmaps.size() >= 4)
			{
				Bitmap bitmap = layout.frameBitmaps.get(3);
				if (bitmap != null && !bitmap.isRecycled())
				{
					layout.thumbnailView4.setImageBitmap(bitmap);
				}
			}
			if (layout.thumbnailView5 != null && layout.frameBitmaps != null && layout.frameBitmaps.size() >= 5)
			{
				Bitmap bitmap = layout.frameBitmaps.get(4);
				if (bitmap != null && !bitmap.isRecycled())
				{
					layout.thumbnailView5.setImageBitmap(bitmap);
				}
			}
		}
	}
}
