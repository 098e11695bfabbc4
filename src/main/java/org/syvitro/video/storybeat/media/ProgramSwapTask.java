/*
 * Replaces the owner's drawer with a new Filter: the old one is destroyed first, then the new one
 * is initialized, made the active GL program and given the owner's view size. It issues GLES20
 * calls, so it must run where the owner's GL context is current.
 */
package org.syvitro.video.storybeat.media;

import android.opengl.GLES20;

import org.syvitro.video.storybeat.editor.Filter;

class ProgramSwapTask implements Runnable {

    final CameraGlRenderer owner;
    final Filter newProgram;

    ProgramSwapTask(final CameraGlRenderer this0, final Filter program){
        this.owner = this0;
        newProgram = program;
    }

    @Override
    public void run() {
        final Filter program = owner.drawer;
        owner.drawer = newProgram;
        if (program!=null){
            program.destroy();
        }
        if (owner.drawer!=null){
            owner.drawer.init();
            final int last = owner.drawer.getProgram(787, "m_getPr0");
            GLES20.glUseProgram(last);
            owner.drawer.onOutputSizeChanged("m_anged012", 'i', 1014, owner.viewWidth, owner.viewHeight);

        }
    }
}
