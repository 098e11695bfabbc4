package org.syvitro.video.storybeat.editor;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Runnable that uploads one vec3 uniform via glUniform3fv, taking the first three floats of the
 * stored array at run time; it needs a current GL context with the program in use.
 */
class UniformVec3Setter implements Runnable {
	final Filter program;
	final int location;
	final float[] values;

	UniformVec3Setter(Filter program, int location, float[] values) {
		this.program = program;
		this.location = location;
		this.values = values;
	}

	@Override
	public void run() {
		GLES20.glUniform3fv(this.location, 1, FloatBuffer.wrap(this.values));
	}
}
