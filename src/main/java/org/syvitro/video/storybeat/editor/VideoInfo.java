package org.syvitro.video.storybeat.editor;

import android.media.MediaMetadataRetriever;

import org.syvitro.video.storybeat.media.Renderable;

/**
 * Holds metadata read from a video file.
 *
 */

public class VideoInfo extends EffectBase2 implements Renderable
{
	private static char stepCounter;
	private static float stepValue;
	private static char markCounter;

	static
	{
		EffectBase2.logDoubleFloat(1838.0, 1717.0f);
		EffectBase2.logBooleanIntFloat(true, 1266, 1249.0f);
		EffectBase2.logCharBooleanIntBoolean('o', true, 1074, true);
		stepCounter = 'i';
		stepValue = 301.0f;
		markCounter = 'm';
	}

	private float rotation;
	private float height;
	private int duration;
	private float width;

	public VideoInfo()
	{
	}

	/**
	 * The time argument is ignored. This returns the single value stored by setDuration.
	 */
	public int getDuration(float time)
	{
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		return this.duration;
	}

	public void setRotation(float value)
	{
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		this.rotation = value;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
	}

	public void setHeight(float value)
	{
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		this.height = value;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
	}

	public void setWidth(float value)
	{
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		this.width = value;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
	}

	public float getHeight()
	{
		return height;
	}

	/**
	 * Stores the value whatever the time, so there is one duration per video.
	 */
	public void setDuration(float time, int value)
	{
		this.duration = value;
	}

	/**
	 * Returns a loaded VideoInfo for the path.
	 * This retrieves the meta data fields and parses them to initialize the respective class variable values.
	 *
	 * @param path the path to the source file
	 * @return {@link VideoInfo} if the metadata could be read, {@code null} otherwise
	 */

	public static VideoInfo load(String cmdString, boolean useNonZero, String path)
	{
		// Any failure ends in the catch and yields null. That covers an unreadable path, a missing
		// key (extractMetadata returns null) and non-numeric text.
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try
		{
			mediaMetadataRetriever.setDataSource(path);

			VideoInfo result = new VideoInfo();

			// parseFloat accepts decimal text such as "12.5". The parseInt calls below throw on
			// it, which makes the whole load fail.
			float height = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			result.setHeight(height);

			float width = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			result.setWidth(width);

			result.setDuration(1201.0f, Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));

			int rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			// Negative values are clamped before storing, so -90 becomes 0.
			if (rotation < 0)
			{
				rotation = 0;
			}
			result.setRotation(rotation);

			mediaMetadataRetriever.release();
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				mediaMetadataRetriever.release();
			}
			catch (Exception releaseError)
			{
				releaseError.printStackTrace();
			}
			return null;
		}
	}
	public float getWidth()
	{
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		return width;
	}
}
