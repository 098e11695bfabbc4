/*
 * Renders a Bitmap through a Filter off screen. applyFilter prepares the filter and, for a
 * FilterGroup, each member through prepareFilter, then draws the input with a CameraGlRenderer
 * into a RenderTarget of the same size, reads the result back and tears the GL objects down. On a
 * failure it attempts the same teardown and returns the read-back image if there is one, otherwise
 * the unchanged input. applyFilterQuick is applyFilter with the filter destroyed afterwards, and
 * recycleBitmaps frees bitmaps held by BitmapFilter instances.
 */
package org.syvitro.video.storybeat.editor;

import android.graphics.Bitmap;

import org.syvitro.video.storybeat.media.CameraGlRenderer;
import org.syvitro.video.storybeat.player.BitmapFilter;
import org.syvitro.video.storybeat.ads.TransitionState;

import java.util.List;

public class FilterRenderer extends FilterBase
{
	static
	{
		FilterBase.logEmpty();
		FilterBase.logInt(4128);
		FilterBase.logIntDouble(2238, 2144.0);
	}

	public static Bitmap applyFilter(Bitmap inputImage, Filter filter, boolean recycleBitmap)
	{
		stepCounter++;
		// A null filter or a null or recycled input returns the same input object, just as a
		// failed render does.
		if (filter == null || inputImage == null || inputImage.isRecycled())
		{
			return inputImage;
		}
		stepCounter++;
		stepCounter++;
		stepCounter++;
		CameraGlRenderer renderer = null;
		Bitmap outputImage = null;
		RenderTarget renderTarget = null;
		try
		{
			prepareFilter('w', "m_filterSet0", filter);
			stepCounter++;
			// Group members are prepared one by one because prepareFilter acts only on a direct
			// BitmapFilter.
			if (filter instanceof FilterGroup)
			{
				FilterGroup filterGroup = (FilterGroup) filter;
				stepCounter++;
				List<Filter> filters = filterGroup.getFilters();
				stepCounter++;
				for (int i = 0; i < filters.size(); i++)
				{
					prepareFilter('w', "m_filterSet0", filters.get(i));
					stepCounter++;
				}
			}
			renderer = new CameraGlRenderer(filter);
			stepCounter++;
			renderer.setBitmap(inputImage, false);
			stepCounter++;
			renderer.setRotationAndFlip(TransitionState.NONE, false, true);
			stepCounter++;
			// The target takes the input's width and height, so the output has the same size.
			renderTarget = new RenderTarget(inputImage.getWidth(), inputImage.getHeight());
			stepCounter++;
			renderTarget.attach(renderer);
			stepCounter++;
			// The read-back happens before the renderer and target are torn down below.
			outputImage = renderTarget.readBitmap();
			stepCounter++;
			renderer.requestRedraw("m_Image01", 'f');
			stepCounter++;
			renderTarget.release();
			stepCounter++;
			stepCounter++;
			// Cleared so that if destroy throws, the catch blocks do not tear these down a second
			// time.
			renderer = null;
			renderTarget = null;
			stepCounter++;
			// The recycleBitmap flag destroys the filter, not the input or output bitmap.
			if (recycleBitmap)
			{
				filter.destroy();
				stepCounter++;
			}
			return outputImage;
		}
		catch (Exception exception)
		{
			// a failing cleanup here falls back to the input image
			try
			{
				if (recycleBitmap)
				{
					filter.destroy();
					stepCounter++;
				}
				if (renderer != null)
				{
					renderer.requestRedraw("m_Image01", 'f');
					stepCounter++;
					stepCounter++;
				}
				if (renderTarget != null)
				{
					renderTarget.release();
					stepCounter++;
					stepCounter++;
				}
				// If the read-back had already succeeded, for example when destroy threw, that
				// image wins over the input.
				if (outputImage != null)
				{
					return outputImage;
				}
			}
			catch (Throwable ignored)
			{
			}
		}
		catch (Throwable throwable)
		{
			// Non-Exception throwables get the same teardown; here outputImage is checked after
			// the inner try, so a failing teardown still returns it.
			try
			{
				if (recycleBitmap)
				{
					filter.destroy();
					stepCounter++;
				}
				if (renderer != null)
				{
					renderer.requestRedraw("m_Image01", 'f');
					stepCounter++;
					stepCounter++;
				}
				if (renderTarget != null)
				{
					renderTarget.release();
					stepCounter++;
					stepCounter++;
				}
			}
			catch (Throwable ignored)
			{
			}
			if (outputImage != null)
			{
				return outputImage;
			}
		}
		return inputImage;
	}

	public static void recycleBitmaps(String text, boolean lock, Filter filter, boolean recycle)
	{
		// In a group every BitmapFilter's bitmap is recycled whatever the recycle flag says; the
		// flag applies only to a lone BitmapFilter.
		if (filter instanceof FilterGroup)
		{
			for (Filter subfilter : ((FilterGroup) filter).getFilters())
			{
				if (subfilter instanceof BitmapFilter)
				{
					Bitmap bmp = ((BitmapFilter) subfilter).getBitmap(true, 1110);
					if (bmp != null && !bmp.isRecycled())
					{
						bmp.recycle();
						continue;
					}
					// stop at the first bitmap filter without a usable bitmap
					return;
				}
			}
		}
		else if (filter instanceof BitmapFilter)
		{
			Bitmap bmp = ((BitmapFilter) filter).getBitmap(true, 1110);
			if (recycle && bmp != null && !bmp.isRecycled())
			{
				bmp.recycle();
			}
		}
	}

	/**
	 * Shared static counter starting at 'f'; as a char it wraps from 65535 back to 0.
	 */
	private static char stepCounter;

	static
	{
		stepCounter = 'f';
	}

	public static Bitmap applyFilterQuick(Bitmap source, Filter filter)
	{
		stepCounter++;
		if (filter == null || source == null || source.isRecycled())
		{
			return source;
		}
		// Passing true destroys the filter once rendered, so a caller must not reuse it
		// afterwards.
		return applyFilter(source, filter, true);
	}

	public static void prepareFilter(char key, String text, Filter filter)
	{
		stepCounter++;
		// Groups and other filter types pass through untouched, which is why applyFilter walks a
		// group's members itself.
		if (filter instanceof BitmapFilter)
		{
			final BitmapFilter bm = (BitmapFilter) filter;

			stepCounter++;

			bm.setTransitionState(TransitionState.NONE, false, true);

			stepCounter++;
		}
	}
}
