/*
 * Swaps the renderer's filter. The old filter is destroyed after the field is replaced. A non-null
 * new filter is then initialised, its program made current, and it is given the renderer's current
 * view size.
 */
package org.syvitro.video.storybeat.player;

import android.opengl.GLES20;
import android.util.Log;

import org.syvitro.video.storybeat.editor.Filter;

class SetFilterTask implements Runnable {

    final SlideRenderer renderer;
    final Filter filter;

    SetFilterTask(SlideRenderer renderer, Filter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        if (this.renderer.debugLog) {
            Log.i("SlideShow", "---------C_xg_LUZAnijtWjsijwjw_xg_sb setFilter !!!!");
        }

        Filter old = this.renderer.filter;
        // Passing the filter that is already set destroys it and then initialises it again.
        this.renderer.filter = filter;
        if (old != null) {
            old.destroy();
        }

        // A null filter leaves the renderer with no filter and no program change.
        if (this.renderer.filter != null) {
            this.renderer.filter.init();
            int programHandle = this.renderer.filter.getProgram(787f, "m_getPr0");
            GLES20.glUseProgram(programHandle);
            // The new filter gets the stored viewWidth and viewHeight, because earlier size
            // changes were sent only to the old filter.
            this.renderer.filter.onOutputSizeChanged("m_anged012", 'i', 1014, this.renderer.viewWidth, this.renderer.viewHeight);
        }
    }
}
