package org.syvitro.video.storybeat.editor;

import android.opengl.GLES20;

/**
 * Runnable that uploads one untransposed 4x4 matrix to a uniform location, reading the stored
 * array from offset 0 when run, so later edits to the array are seen.
 */
class UniformMatrixSetter implements Runnable {
	final Filter program;
	final int location;
	final float[] matrix;

	UniformMatrixSetter(Filter program, int location, float[] matrix) {
		this.program = program;
		this.location = location;
		this.matrix = matrix;
	}

	@Override
	public void run() {
		GLES20.glUniformMatrix4fv(this.location, 1, false, this.matrix, 0);
	}
}
