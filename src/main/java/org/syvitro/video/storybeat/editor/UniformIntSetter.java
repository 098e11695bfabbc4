/*
 * Runnable that sets an int uniform at a stored location with glUniform1i; it must run where the
 * target program is current on a GL context.
 */
package org.syvitro.video.storybeat.editor;

import android.opengl.GLES20;

class UniformIntSetter implements Runnable {
	final Filter program;
	final int location;
	final int value;

	UniformIntSetter(Filter program, int location, int value) {
		this.program = program;
		this.location = location;
		this.value = value;
	}

	@Override
	public void run() {
		// Applies to whichever program is current, not the stored one.
		GLES20.glUniform1i(this.location, this.value);
	}
}
