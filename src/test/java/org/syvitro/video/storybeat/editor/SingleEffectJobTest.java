/*
 * Drives the editor opened in single-image mode through each of the six effects in the Theme
 * panel. It checks that the effect, its particle names and the shown length all switch together.
 * choose taps a panel entry with the delay the panel needs, particles reads the particle names
 * back as one string, and positions turns a particle batch's raw vertex data into points. The loop
 * chooses Translation last, so the checks after it find snowflakes playing before a further choice
 * switches to MoveRight.
 */
package org.syvitro.video.storybeat.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.ParticleScene;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.TextItem;
import org.syvitro.video.storybeat.media.EffectItem;
import org.syvitro.video.storybeat.media.QuadBatch;
import org.syvitro.video.storybeat.picker.MediaFiles;
import org.syvitro.video.storybeat.player.ParticleRenderer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** One photo in single-image mode: each effect animates it and brings its particles. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SingleEffectJobTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Opens the Theme panel, brings the entry at the given adapter position into view, taps it and
     * lets the UI settle for 200 ms. Position 0 is Translation and position 5 is Gradient.
     */
    private static void choose(EditorActivity editor, int position) throws InterruptedException {
        // the panel drops a tap that comes within 500 ms of the last one
        Thread.sleep(550);
        editor.findViewById(R.id.viewMusic).performClick();
        RecyclerView list = editor.themePanel.findViewById(R.id.thumb_view);
        list.scrollToPosition(position);
        // Laying out after the scroll creates the view holder for the position; without it
        // findViewHolderForAdapterPosition would return null.
        EditorFlow.layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle(200);
    }

    /**
     * Joins the names of the editor's special effects with commas in list order. An empty list
     * gives "", as for Zoom In and Zoom Out.
     */
    private static String particles(EditorActivity editor) {
        StringBuilder names = new StringBuilder();
        for (TextItem item : editor.specialEffects) {
            names.append(names.length() > 0 ? "," : "").append(item.getName());
        }
        return names.toString();
    }

    /** Where each particle drawn now is: start + direction * (draw time - start time), as GL computes it. */
    private static List<float[]> positions(AbstractGlFilter effect, QuadBatch batch) throws Exception {
        // Each vertex takes 11 floats: start x and y at offsets 0 and 1, direction x and y at 6
        // and 7, and start time at 9. For example, with time 2.0, start y 0.5, direction y -0.1
        // and start time 1.5, the age is 0.5 and y becomes 0.45.
        float time = (effect.renderMark - effect.textureId) / 1000f;
        float[] data = (float[]) field(QuadBatch.class, "vertexData").get(batch);
        int count = field(QuadBatch.class, "vertexCount").getInt(batch);
        List<float[]> at = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int o = i * 11;
            float age = time - data[o + 9];
            at.add(new float[]{data[o] + data[o + 6] * age, data[o + 1] + data[o + 7] * age});
        }
        return at;
    }

    /**
     * Reads a private field by reflection, since the batches and their vertex arrays are reached
     * only that way here.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void eachEffectAnimatesThePhotoWithItsParticlesThatMoveWhileThePreviewPlays() throws Exception {
        File root = storage.getRoot();
        MediaFiles.photo(root, "DCIM/a.jpg", Color.RED, 1000L);
        EditorActivity editor = EditorFlow.open(root, R.id.menu_music);
        assertTrue(editor.singleImageMode);

        EffectItem.EffectCategory[] effects = {EffectItem.EffectCategory.TRANSLATION, EffectItem.EffectCategory.ROTATION,
                EffectItem.EffectCategory.ZOOM_IN, EffectItem.EffectCategory.ZOOM_OUT, EffectItem.EffectCategory.MOVE_RIGHT,
                EffectItem.EffectCategory.GRADIENT};
        String[] particles = {"SnowFlake", "CircleRotation", "", "", "ColorPoint", "Petal2"};
        // Going from the last entry to the first leaves Translation chosen when the loop ends.
        // Each pass also waits through choose's 550 ms pause.
        for (int i = effects.length - 1; i >= 0; i--) {
            choose(editor, i);
            assertEquals(effects[i], editor.effectItem.category);
            assertEquals(particles[i], particles(editor));
            assertTrue(editor.slideList.getClipCount() > 0);
            // the length shown is the new effect's, not the one chosen before
            int length = editor.slideList.computeDuration(true);
            // Only lengths under a minute match this format; for example, 7000 ms shows as
            // "00:07".
            assertEquals(String.format("00:%02d", length / 1000), ((TextView) editor.findViewById(R.id.totalTime)).getText().toString());
            assertEquals(length, ((SeekBar) editor.findViewById(R.id.seekBarHD)).getMax());
        }

        // Translation: choosing an effect replays the preview, and its snowflakes fall as it plays
        assertTrue(editor.player.isPlaying());
        // A second of playback lets the scene put particles in its batch before the first
        // snapshot.
        AppHost.idle(1000);
        ParticleScene snow = (ParticleScene) editor.specialEffects.get(0).getStyle();
        QuadBatch flakes = (QuadBatch) field(ParticleScene.class, "particleSet").get(snow);
        List<float[]> before = positions(snow, flakes);
        assertTrue(before.size() > 0);
        AppHost.idle(400);
        List<float[]> after = positions(snow, flakes);
        for (int i = 0; i < before.size(); i++) {
            // A lower y after 400 ms more playback means every particle in the first snapshot has
            // moved down.
            assertTrue(after.get(i)[1] < before.get(i)[1]);
        }

        // MoveRight: the colour points drift to the right
        choose(editor, 4);
        // Index 4 is MoveRight, and choosing it must start the preview again.
        assertTrue(editor.player.isPlaying());
        AppHost.idle(1000);
        // With MoveRight the first special effect is ColorPoint, drawn by a ParticleRenderer, so
        // its batch is read from the "pipeline" field rather than "particleSet".
        ParticleRenderer points = (ParticleRenderer) editor.specialEffects.get(0).getStyle();
        QuadBatch pipeline = (QuadBatch) field(ParticleRenderer.class, "pipeline").get(points);
        before = positions(points, pipeline);
        assertTrue(before.size() > 0);
        AppHost.idle(400);
        after = positions(points, pipeline);
        for (int i = 0; i < before.size(); i++) {
            // x grows for every particle present in the first snapshot.
            assertTrue(after.get(i)[0] > before.get(i)[0]);
        }
    }
}
