/*
 * Opens the editor with one photo from the home screen's Music entry and checks that its Theme
 * panel lists the six themes by name. It then picks Rotation and follows the save into the export
 * screen. The chosen theme reaches the export through the SaveParam parcelled into the
 * ExportActivity intent.
 */
package org.syvitro.video.storybeat.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.ads.ExportActivity;
import org.syvitro.video.storybeat.ads.ThumbnailPanel;
import org.syvitro.video.storybeat.media.EffectItem;
import org.syvitro.video.storybeat.picker.MediaFiles;
import org.syvitro.video.storybeat.save.param.SaveParam;

import java.io.File;

/** "Music" on the home screen with one photo: the editor's Theme panel. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ThemeJobTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void themePanelListsTheThemesAndTheChosenOneGoesToTheSquareSave() throws Exception {
        File root = storage.getRoot();
        MediaFiles.photo(root, "DCIM/a.jpg", Color.RED, 1000L);
        EditorActivity editor = EditorFlow.open(root, R.id.menu_music);
        assertTrue(editor.singleImageMode);
        // With a single photo, the editor's Music button reads "Theme".
        assertEquals("Theme", ((TextView) editor.findViewById(R.id.editMusic)).getText().toString());

        editor.findViewById(R.id.viewMusic).performClick();
        ThumbnailPanel panel = editor.themePanel;
        assertNotNull(panel.getParent());
        RecyclerView list = panel.findViewById(R.id.thumb_view);
        // Lays out the list so that its adapter count and view holders can be read.
        EditorFlow.layOut(list);
        assertEquals(6, list.getAdapter().getItemCount());
        String[] names = {"Translation", "Rotation", "Zoom In", "Zoom Out", "MoveRight", "Gradient"};
        for (int i = 0; i < names.length; i++) {
            // Each entry is scrolled into view and laid out before its holder is read, because
            // only bound rows have holders.
            list.scrollToPosition(i);
            EditorFlow.layOut(list);
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(0x7f08017a);
            assertEquals(names[i], title.getText().toString());
        }

        list.scrollToPosition(1);
        EditorFlow.layOut(list);
        // Index 1 is Rotation. The 200 ms idle lets the tap take effect before the editor's state
        // is read.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.idle(200);
        assertEquals(EffectItem.EffectCategory.ROTATION, editor.effectItem.category);
        assertEquals("Rotation", editor.selectedTheme.name);

        editor.findViewById(R.id.viewStop).performClick();
        AppHost.idle(500);
        Activity next = AppHost.next();
        // Polls up to 20 more times, 500 ms apart, which gives the export screen about ten seconds
        // beyond the first wait to appear.
        for (int i = 0; i < 20 && next == null; i++) {
            AppHost.idle(500);
            next = AppHost.next();
        }
        assertTrue(next instanceof ExportActivity);
        SaveParam param = next.getIntent().getExtras().getParcelable("param");
        // the save names the theme whose config the export loads (from the assets), and Rotation exports square
        assertEquals("Rotation", param.themeName);
        assertEquals(0, param.themeSaveType);
        // Equal width and height make the output square.
        assertEquals(param.outputWidth, param.outputHeight);
    }
}
