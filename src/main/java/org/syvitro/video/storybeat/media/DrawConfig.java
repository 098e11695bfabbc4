/*
 * Holds the settings for one draw call in public mutable fields that callers set directly. The
 * constructor starts with a TRIANGLE_STRIP of four vertices at two coordinates each, texture id
 * -1, and null vertex and UV arrays.
 */
package org.syvitro.video.storybeat.media;

/** Parameters for a single draw call */

public class DrawConfig extends DebugLogCharInt
{
	public int m_textureId;
	public String m_drawMode;
	public int m_firstVertex;
	public int m_vertexCount;
	public int m_coordsPerVertex;
	public float[] m_vertices;
	public float[] m_textureUvs;
	public int m_srcBlend;
	public int m_destBlend;
	public int parmA;
	public int parmB;
	static {
		noOp();
		logChar('t');
		logIntBool(2238, true);
	}
	public DrawConfig() {
		m_textureId = -1;
		m_drawMode = "TRIANGLE_STRIP";
		m_firstVertex = 0;
		m_vertexCount = 4;
		m_coordsPerVertex = 2;
		m_vertices = null;
		m_textureUvs = null;
		m_srcBlend = 2;
		m_destBlend = 0;
		parmA = 0;
		parmB = 1;
	}
	
	
}
