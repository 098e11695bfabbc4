/*
 * Forwards video player events to the exporter's bitmap renderer, turning rotation angles,
 * duration, colour and size into renderer settings. Each handler does nothing while the renderer
 * is null. Each renderer call bumps the exporter's static progress counter. Several callbacks are
 * empty, so those player events do not change the renderer.
 */
package org.syvitro.video.storybeat.media;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.syvitro.video.storybeat.ads.BitmapRenderer;
import org.syvitro.video.storybeat.ads.TransitionState;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.player.VideoPlayer;

class PlayerEventListener implements VideoPlayer.PlayerListener {
    final VideoExporter owner;
    PlayerEventListener(VideoExporter o){owner=o;}

    @Override
    public void onProgress(int progress) { }

    @Override
    public void onPrepared() {
        if (owner.renderer != null) {
            owner.renderer.renderTwoPasses();
            VideoExporter.progress++;
        }
    }

    @Override
    public void onFrame(Bitmap frame) {
        if (owner.renderer != null) {
            // A live frame first resets rotation to NONE, turns both flips off and turns the
            // second texture on. A null or recycled frame skips these resets but is still passed
            // to loadBitmap.
            if (frame != null && !frame.isRecycled()) {
                owner.renderer.setRotation(TransitionState.NONE);
                VideoExporter.progress++;
                owner.renderer.setFlipHorizontal('l', "m_setFlipHor0", false);
                VideoExporter.progress++;
                owner.renderer.setFlipVertical(true, 1166.0, false);
                VideoExporter.progress++;
                owner.renderer.setUseSecondTexture("m_gePlayer01", 1189.0f, true);
                VideoExporter.progress++;
            }
            owner.renderer.loadBitmap(frame, false);
            VideoExporter.progress++;
        }
    }

    @Override
    public void onRenderParams(int x, int y, int a, int b, String key, float dx, float dy) {
    }

    @Override
    public void onStateChanged(int rotation, boolean flipH, boolean flipV) {
        if (owner.renderer != null) {
            // Negative angles are lifted into range first, so -90 becomes 270 and selects EXITING.
            while (rotation < 0) {
                rotation += 360;
                VideoExporter.progress++;
            }
            // The modulo folds angles of 360 or more, so 450 becomes 90 and selects ENTERING.
            rotation = rotation % 360;
            VideoExporter.progress++;
            if (rotation == 90) {
                owner.renderer.setRotation(TransitionState.ENTERING);
                VideoExporter.progress++;
            } else if (rotation == 180) {
                owner.renderer.setRotation(TransitionState.HOLDING);
                VideoExporter.progress++;
            } else if (rotation == 270) {
                owner.renderer.setRotation(TransitionState.EXITING);
                VideoExporter.progress++;
            } else {
                owner.renderer.setRotation(TransitionState.NONE);
                VideoExporter.progress++;
            }
            owner.renderer.setFlipHorizontal('l', "m_setFlipHor0", flipH);
            VideoExporter.progress++;
            owner.renderer.setFlipVertical(true, 1166.0, flipV);
            VideoExporter.progress++;
        }
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onClipChanged(Filter filter) { }

    @Override
    public void onClipSelected(int index) { }

    @Override
    public void onSeek(int position) { }

    @Override
    public void onPlayingChanged(boolean playing) {
        if (owner.renderer != null) {
            // The playing flag goes straight to the second-texture switch, so pausing turns it
            // off.
            owner.renderer.setUseSecondTexture("m_gePlayer01", 1189.0f, playing);
            VideoExporter.progress++;
        }
    }

    @Override
    public void onComplete() {
        if (owner.renderer != null) {
            owner.renderer.updateCoords(876, 'o', 'g');
            VideoExporter.progress++;
        }
    }

    @Override
    public void onStop() {
        if (owner.renderer != null) {
            // Stopping marks the renderer to clear on its next draw.
            owner.renderer.setClearPending("m_reDraw012", true, "m_setAutoC0", true);
            VideoExporter.progress++;
        }
    }

    @Override
    public void onDuration(int duration) {
        if (owner.renderer != null) {
            // The cut is strict: a duration of exactly 3 already selects FIT_CENTER.
            if (duration < 3) {
                owner.renderer.setScaleType(BitmapRenderer.ScaleMode.CROP_CENTER);
                VideoExporter.progress++;
            } else {
                owner.renderer.setScaleType(BitmapRenderer.ScaleMode.FIT_CENTER);
                VideoExporter.progress++;
            }
        }
    }

    @Override
    public void onColor(int color) {
        if (owner.renderer != null) {
            // Each 0–255 channel is scaled to a 0–1 float for the clear colour, so 255 gives 1.0
            // and 128 gives about 0.502, with alpha passed last.
            owner.renderer.setClearColor(true, (Color.red(color) * 1.0f) / 255, (Color.green(color) * 1.0f) / 255, (Color.blue(color) * 1.0f) / 255, (Color.alpha(color) * 1.0f) / 255);
            VideoExporter.progress++;
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (owner.renderer != null) {
            owner.renderer.setImageSize("m_geSize1", true, width, height);
            VideoExporter.progress++;
        }
    }

    @Override
    public void onLoopChanged(boolean loop) { }

    @Override
    public void onMuteChanged(boolean mute) { }
}
