/*
 * Builds a GLSL particle program and caches its uniform and attribute locations. create picks one
 * of four shader pairs by refId, and the constructor compiles the pair and looks up every
 * location. A caller binds the program with use, sets the matrix, time and texture through draw,
 * feeds vertex data to the attribute locations returned by the getters, and finally frees the
 * program with release. Every vertex shader moves a particle along its direction by the time
 * elapsed since its own start time; some variants add a downward drop or fade the colour.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.opengl.GLES20;

import org.syvitro.video.storybeat.media.ShaderCompiler;

/**
 * Draws particles.
 *
 */

public class ParticleProgram extends DummyLogV
{
	static
	{
		DummyLogV.logEmpty();
		DummyLogV.logBoolean(true);
		DummyLogV.logBooleanDouble(true, 2360.0);
	}

	private final int timeLocation;	private final int textureLocation;	private final int colorLocation;	private final int directionLocation;	private final int startTimeLocation;	private final int pointSizeLocation;
	public ParticleProgram(Context context, String vertexKey, String fragmentKey)
	{
		// Locations are looked up once here and stay tied to this program; after release they no
		// longer refer to a live program.
		programId = ShaderCompiler.loadProgram(835.0f, "m_loadPr0", vertexKey, fragmentKey);

		// glGetUniformLocation and glGetAttribLocation return -1 for a name that is not active in
		// the linked program.
		matrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
		timeLocation = GLES20.glGetUniformLocation(programId, "u_Time");
		textureLocation = GLES20.glGetUniformLocation(programId, "u_TextureUnit");
		positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
		colorLocation = GLES20.glGetAttribLocation(programId, "a_Color");
		directionLocation = GLES20.glGetAttribLocation(programId, "a_DirectionVector");
		startTimeLocation = GLES20.glGetAttribLocation(programId, "a_ParticleStartTime");
		pointSizeLocation = GLES20.glGetAttribLocation(programId, "a_PointSize");
	}

	/**
	 * glUniform calls act on the current program, so use must be called before draw.
	 */
	public void draw(float time, float[] matrix, float texSize, int texture)
	{
		GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
		GLES20.glUniform1f(timeLocation, texSize);

		// The texture is bound to unit 0, and the sampler uniform is set to 0 to read from that
		// unit.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(textureLocation, 0);
	}

	public void use(boolean inline) // Bind particle program
	{
		GLES20.glUseProgram(programId);
	}

	/**
	 * -1 means no program is held; release checks it so a second call does nothing.
	 */
	protected int programId = -1;

	public void release()    // unload
	{
		if (programId != -1)
		{
			GLES20.glDeleteProgram(programId);
			programId = -1;
		}
	}

	private final int matrixLocation;

	/**
	 * refId 1 gives straight-line motion with plain colour, 2 adds gravity and fading, 3 adds
	 * gravity only, and any other value gives straight-line motion with fading.
	 */
	public static ParticleProgram create(Context context, int refId)
	{
		if (refId == 1)
		{
			// The position is start plus direction times elapsed time, so start (0,0,0), direction
			// (1,2,0) and elapsed 3 give (3,6,0). The fragment tints the point sprite's texture,
			// sampled at gl_PointCoord, with the particle colour. The precision block uses highp
			// where the fragment stage supports it and mediump otherwise.
			return new ParticleProgram(context,
					"uniform mat4 u_Matrix;\n" +
							"uniform float u_Time;\n" +
							"\n" +
							"attribute vec3 a_Position;  \n" +
							"attribute vec3 a_Color;\n" +
							"attribute vec3 a_DirectionVector;\n" +
							"attribute float a_ParticleStartTime;\n" +
							"attribute float a_PointSize;\n" +
							"varying vec3 v_Color;\n" +
							"varying float v_ElapsedTime;\n" +
							"void main()                    \n" +
							"{                                \t  \t  \n" +
							"    v_Color = a_Color;\n" +
							"    v_ElapsedTime = u_Time - a_ParticleStartTime;    \n" +
							"    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
							"    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
							"    gl_PointSize = a_PointSize;\n" +
							"}   \n",
					"#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
							"   precision highp float;\n" +
							"#else \n" +
							"   precision mediump float;\n" +
							"#endif \n" +
							"uniform sampler2D u_TextureUnit;\n" +
							"varying vec3 v_Color;\n" +
							"varying float v_ElapsedTime;\n" +
							"void main()\n" +
							"{\n" +
							"    gl_FragColor = vec4(v_Color, 1.0) * texture2D(u_TextureUnit, gl_PointCoord);\n" +
							"}\n");
		}
		// Gravity lowers y by elapsed squared over 20: at elapsed 3 that is 0.45, so the earlier
		// example lands at (3,5.55,0). Dividing the colour by elapsed time dims it as the particle
		// ages; at elapsed 2 it is halved.
		if (refId == 2)
		{
			return new ParticleProgram(context,
					"uniform mat4 u_Matrix;" +
							" uniform float u_Time;" +
							" attribute vec3 a_Position;  \n" +
							"attribute vec3 a_Color;\n" +
							"attribute vec3 a_DirectionVector;\n" +
							"attribute float a_ParticleStartTime;\n" +
							"attribute float a_PointSize;\n" +
							"varying vec3 v_Color;\n" +
							"varying float v_ElapsedTime;\n" +
							"void main()                    \n" +
							"{                                \t  \t  \n" +
							"    v_Color = a_Color;\n" +
							"    v_ElapsedTime = u_Time - a_ParticleStartTime;    \n" +
							"    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 20.0;\n" +
							"    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
							"    currentPosition.y -= gravityFactor;\n" +
							"    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
							"    gl_PointSize = a_PointSize;\n" +
							"}   \n",
					"#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
							"   precision highp float;\n" +
							"#else \n" +
							"   precision mediump float;\n" +
							"#endif \n" +
							"uniform sampler2D u_TextureUnit;\n" +
							"varying vec3 v_Color;\n" +
							"varying float v_ElapsedTime;\n" +
							"void main()\n" +
							"{\n" +
							"    gl_FragColor = vec4(v_Color / v_ElapsedTime, 1.0) * texture2D(u_TextureUnit, gl_PointCoord);\n" +
							"}\n");
		}
		// Same gravity drop as refId 2, but the colour is not divided, so particles keep their
		// brightness.
		if (refId == 3)
		{
			return new ParticleProgram(context,
					"uniform mat4 u_Matrix;" +
							" uniform float u_Time;" +
							" attribute vec3 a_Position;  \n" +
							"attribute vec3 a_Color;\n" +
							"attribute vec3 a_DirectionVector;\n" +
							"attribute float a_ParticleStartTime;\n" +
							"attribute float a_PointSize;\n" +
							"varying vec3 v_Color;\n" +
							"varying float v_ElapsedTime;\n" +
							"void main()                    \n" +
							"{                                \t  \t  \n" +
							"    v_Color = a_Color;\n" +
							"    v_ElapsedTime = u_Time - a_ParticleStartTime;    \n" +
							"    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 20.0;\n" +
							"    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
							"    currentPosition.y -= gravityFactor;\n" +
							"    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
							"    gl_PointSize = a_PointSize;\n" +
							"}   \n",
					"#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
							"   precision highp float;\n" +
							"#else \n" +
							"   precision mediump float;\n" +
							"#endif \n" +
							"uniform sampler2D u_TextureUnit;\n" +
							"varying vec3 v_Color;\n" +
							"varying float v_ElapsedTime;\n" +
							"void main()\n" +
							"{\n" +
							"    gl_FragColor = vec4(v_Color, 1.0) * texture2D(u_TextureUnit, gl_PointCoord);\n" +
							"}\n");
		}
		// Fallback for any other refId: the refId 1 vertex shader paired with the fading fragment
		// shader.
		return new ParticleProgram(context,
				"uniform mat4 u_Matrix;\n" +
						"uniform float u_Time;\n" +
						"\n" +
						"attribute vec3 a_Position;  \n" +
						"attribute vec3 a_Color;\n" +
						"attribute vec3 a_DirectionVector;\n" +
						"attribute float a_ParticleStartTime;\n" +
						"attribute float a_PointSize;\n" +
						"varying vec3 v_Color;\n" +
						"varying float v_ElapsedTime;\n" +
						"void main()                    \n" +
						"{                                \t  \t  \n" +
						"    v_Color = a_Color;\n" +
						"    v_ElapsedTime = u_Time - a_ParticleStartTime;    \n" +
						"    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
						"    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
						"    gl_PointSize = a_PointSize;\n" +
						"}   \n",
				"#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
						"   precision highp float;\n" +
						"#else \n" +
						"   precision mediump float;\n" +
						"#endif \n" +
						"uniform sampler2D u_TextureUnit;\n" +
						"varying vec3 v_Color;\n" +
						"varying float v_ElapsedTime;\n" +
						"void main()\n" +
						"{\n" +
						"    gl_FragColor = vec4(v_Color / v_ElapsedTime, 1.0) * texture2D(u_TextureUnit, gl_PointCoord);\n" +
						"}\n");
	}

	/**
	 * Each getter returns the location cached at construction whatever arguments it receives; a
	 * caller enables and points vertex data at it.
	 */
	public int getDirectionLocation(float dir)
	{
		return this.directionLocation;
	}	private final int positionLocation;

	public int getPositionLocation(float pos, int size)
	{
		return this.positionLocation;
	}

	public int getStartTimeLocation(char c, double startTime)
	{
		return this.startTimeLocation;
	}

	public int getColorLocation(String label, char flag)
	{
		return this.colorLocation;
	}

	public int getPointSizeLocation(float value, double factor)
	{
		return this.pointSizeLocation;
	}
}
