/*
 * Loads each theme's config.json from the assets through AssetTextLoader.loadJson into a
 * PlayerConfig, the way the export loads it. It passes the result to AdLayerBuilder.applyConfig
 * and checks the MediaResource layers that come out. For every theme in EffectCatalog, the test
 * expects exactly one image layer, and it checks the exact scale and offset of two named themes. A
 * second test builds a PlayerConfig by hand to show that applyConfig removes items whose folder is
 * missing from config.items itself.
 */
package org.syvitro.video.storybeat.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.syvitro.video.storybeat.editor.AssetTextLoader;
import org.syvitro.video.storybeat.editor.MediaResource;
import org.syvitro.video.storybeat.editor.TransitionConfig;
import org.syvitro.video.storybeat.media.EffectCatalog;
import org.syvitro.video.storybeat.player.AdLayerBuilder;
import org.syvitro.video.storybeat.player.PlayerConfig;

import java.util.ArrayList;

/** A theme's config.json, loaded the way the export loads it, and the layers it builds. */
@RunWith(RobolectricTestRunner.class)
public class ThemeConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private AdLayerBuilder load(String theme) {
        PlayerConfig config = AssetTextLoader.loadJson(1082.0d, 1201.0f, context, theme + "/config.json", true, PlayerConfig.class);
        // The theme name is the failure message, so a theme whose JSON does not load is named in
        // the report.
        assertNotNull(theme, config);
        AdLayerBuilder builder = new AdLayerBuilder();
        builder.applyConfig(true, 'h', "m_init0", context, config, theme, true);
        return builder;
    }

    @Test
    public void everyThemeOfThePanelLoadsALayerThatItsKeyframesAnimate() {
        EffectCatalog themes = EffectCatalog.getInstance(context);
        // Checks every entry of the catalog, so a newly added theme must also meet these
        // expectations.
        for (int i = 0; i < themes.size(); i++) {
            String name = themes.getItem(0f, i).getName();
            AdLayerBuilder builder = load(name);
            assertEquals(name, 1, builder.layers.size());
            MediaResource layer = builder.layers.get(0);
            // the layer's image sits in the item's folder; the type -1 keyframe gives start and end
            assertEquals(name + "/frame/frame.png", layer.getFileName());
            assertTrue(layer.isFlipped("", 's'));
            assertEquals(1, layer.getPosition(0f, 0));
        }
        MediaResource zoom = load("Zoom In").layers.get(0);
        assertEquals(1.0f, zoom.getVolume(true, ""), 1e-6);
        assertEquals(1.2f, zoom.getScale(0f), 1e-6);
        // a scale of 1.2 overflows the frame by 0.1 on each side, which the end point shifts back
        assertEquals(-0.1f, zoom.getOffset(true).x, 1e-6);
        MediaResource right = load("MoveRight").layers.get(0);
        // MoveRight's end point shifts the layer right by 0.2 rather than compensating a scale.
        assertEquals(0.2f, right.getOffset(true).x, 1e-6);
    }

    @Test
    public void itemsWhoseConfigIsMissingOrEmptyAreDropped() {
        PlayerConfig config = new PlayerConfig();
        config.items = new ArrayList<>();
        TransitionConfig missing = new TransitionConfig();
        missing.outputPath = "nothing-here";
        missing.retryCount = 3;
        config.items.add(missing);
        TransitionConfig text = new TransitionConfig();
        text.outputPath = "frame";
        text.retryCount = 4;
        config.items.add(text);
        AdLayerBuilder builder = new AdLayerBuilder();
        builder.applyConfig(true, 'h', "m_init0", context, config, "Rotation", true);
        // the missing folder is dropped; the frame's layer group becomes one text layer
        assertEquals(1, config.items.size());
        assertEquals(1, builder.textLayers.size());
        // When every layer becomes a text layer, layers stays null rather than empty.
        assertNull(builder.layers);
        assertEquals(-1, builder.textLayers.get(0).config.type);
    }
}
