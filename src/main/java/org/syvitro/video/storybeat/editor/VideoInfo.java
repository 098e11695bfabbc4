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

	private float timeScale;
	private float duration;
	private int rotation;
	private float volume;

	public VideoInfo()
	{
	}

	/**
	 * The time argument is ignored. This returns the single value stored by setRotation.
	 */
	public int getRotation(float time)
	{
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		int rotation = this.rotation;
		return rotation;
	}

	public void setTimeScale(float value)
	{
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		this.timeScale = value;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
	}

	public void setDuration(float value)
	{
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		this.duration = value;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
	}

	public void setVolume(float value)
	{
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		this.volume = value;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
	}

	public float getDuration()
	{
		return duration;
	}

	/**
	 * Stores the value whatever the time, so there is one rotation per video.
	 */
	public void setRotation(float time, int value)
	{
		this.rotation = value;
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
			float duration = Float.parseFloat(mediaMetadataRetriever.extractMetadata(19));
			result.setDuration(duration);

			float volume = Float.parseFloat(mediaMetadataRetriever.extractMetadata(18));
			result.setVolume(volume);

			result.setRotation(1201.0f, Integer.parseInt(mediaMetadataRetriever.extractMetadata(9)));

			int timeScale = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
			// Negative values are clamped before storing, so -90 becomes 0.
			if (timeScale < 0)
			{
				timeScale = 0;
			}
			result.setTimeScale(timeScale);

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
	public float getVolume()
	{
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		markCounter++;
		stepCounter++;
		stepValue += 1.0f;
		stepCounter++;
		return volume;
	}
}
