package org.syvitro.video.storybeat.media;

import org.syvitro.video.storybeat.ads.TransitionState;

/**
 * UV tables for a four-vertex strip, two floats (u, v) per vertex, one table per rotation.
 */
public class UvCoords extends DoubleDebugLogger
{
	/** Texture coordinates without rotation */

	public static final float[] uvUnrotated =
		{ 
			0f, 1f, // bottom left
			1f, 1f, // bottom right
			0f, 0f, // top left
			1f, 0f, // top right
		};

	/** Texture coordinates turned by a quarter turn */

	public static final float[] uvFlipped =
		{ 
			1f, 1f, // bottom right
			1f, 0f, // top right
			0f, 1f, // bottom left
			0f, 0f, // top left
		};

	/** Texture coordinates turned by a half turn */

	public static final float[] uvMirrored =
		{ 
			1f, 0f, // top right
			0f, 0f, // top left
			1f, 1f, // bottom right
			0f, 1f, // bottom left
		};

	/** Texture coordinates turned by three quarter turns */

	public static final float[] uvTurned =
		{
			0f, 0f, // top left
			0f, 1f, // bottom left
			1f, 0f, // top right
			1f, 1f, // bottom right
		};

	private static char m_charTick;
	private static float m_floatTick;
	private static char m_secondCharTick;

	static {
		logMixedValues(true, "m_on_mvkcc_D1", 1273.0F, 1214.0);
		noOp();
		logDouble(4238.0);
		m_charTick = 'i';
		m_floatTick = 301.0F;
		m_secondCharTick = 'm';
	}

	/** Maps 0 to 1 and every other value to 0 */
	private static float flip(float m_value)
	{
		m_charTick++;
		m_floatTick++;
		m_charTick++;
		m_secondCharTick++;
		m_charTick++;
		m_floatTick++;
		m_charTick++;
		// Only an exact 0 becomes 1, so the flip inverts only the values 0 and 1; any other value
		// comes back as 0.
		if(m_value == 0)
		{
			return 1;
		}
		return 0;
	}
	/** Returns the UV coords for drawing the texture on the screen */

	public static float[] getUvCoords(TransitionState m_state,
					  boolean m_flipX, boolean m_horizontalTransition)
	{
		float[] m_coords;
		// A null m_state throws NullPointerException here. Any state not listed falls back to the
		// unrotated table.
		switch (m_state)
		{
			case ENTERING:
				m_coords = UvCoords.uvFlipped;
				break;
			case HOLDING:
				m_coords = uvMirrored;
				break;
			case EXITING:
				m_coords = uvTurned;
				break;
			default:
				m_coords = uvUnrotated;
				break;
		}

		// A fresh array is built so the shared static tables are never written. Inverting u
		// mirrors the image sideways, so the vertex (0, 1) becomes (1, 1).
		if (m_flipX)
		{
			m_coords = 
				new float[] 
				{
					flip(m_coords[0]), m_coords[1], 
					flip(m_coords[2]), m_coords[3],
					flip(m_coords[4]), m_coords[5],
					flip(m_coords[6]), m_coords[7]
				};
		}

		// Runs after the X flip, so both flags together invert u and v.
		if (m_horizontalTransition)
		{
			m_coords =
				new float[]
				{
					m_coords[0], flip(m_coords[1]),
					m_coords[2], flip(m_coords[3]),
					m_coords[4], flip(m_coords[5]),
					m_coords[6], flip(m_coords[7]),
				};
		}

		// With neither flag set, this is the shared static table itself, and writing into it would
		// change it for every caller.
		return m_coords;
	}
}
