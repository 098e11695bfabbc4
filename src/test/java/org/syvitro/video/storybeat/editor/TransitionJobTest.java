/*
 * Opens the editor from the home screen's Trans entry with three photos and drives its transition
 * picker. The picker appears for the first clip and lists thirty transitions. A tap sets one after
 * that clip only, and "Apply to all" with confirmation sets it on every clip. transitionOf reads a
 * clip's transition back as a name so that clips can be compared.
 */
package org.syvitro.video.storybeat.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.picker.MediaFiles;

import java.io.File;

/** "Trans" on the home screen: the editor opens with its transition picker. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TransitionJobTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private static String transitionOf(TimelineClip clip) {
        // A clip with no transition yields null, which never equals "trans_B1".
        return clip.getTransRes() == null ? null : clip.getTransRes().getText(403f, "", true, 0, 0);
    }

    @Test
    public void pickerListsThirtyTransitionsSetsOneAfterTheClipAndAppliesItToAll() throws Exception {
        File root = storage.getRoot();
        MediaFiles.photo(root, "DCIM/a.jpg", Color.RED, 1000L);
        MediaFiles.photo(root, "DCIM/b.jpg", Color.GREEN, 2000L);
        MediaFiles.photo(root, "DCIM/c.jpg", Color.BLUE, 3000L);
        EditorActivity editor = EditorFlow.open(root, R.id.menu_trans);
        assertEquals(3, editor.slideList.getClipCount());

        // a second after the editor opens, the transition picker slides in for the first clip
        AppHost.idle(1100);
        // After 1100 ms, just past the one-second delay, the picker is attached and the first clip
        // is selected.
        TransitionPickerView picker = editor.transitionPicker;
        assertNotNull(picker);
        assertNotNull(picker.getParent());
        TimelineClip first = editor.slideList.getClipByIndex(0);
        assertSame(first, editor.selectedClip);
        RecyclerView list = picker.findViewById(R.id.recycler_transition);
        EditorFlow.layOut(list);
        assertEquals(30, list.getAdapter().getItemCount());

        // tapping Blind1 (the 7th) sets it after the first clip only, and the clip gets longer
        list.scrollToPosition(6);
        EditorFlow.layOut(list);
        // Position 6 is the seventh entry, Blind1.
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        AppHost.idle(100);
        assertEquals("trans_B1", transitionOf(first));
        // The transition gives the first clip a transition time of 500 ms.
        assertEquals(500, first.getTransTime());
        // The second clip does not get Blind1, so the tap changed only the first clip.
        assertTrue(!"trans_B1".equals(transitionOf(editor.slideList.getClipByIndex(1))));

        // "Apply to all", then confirm: every clip gets Blind1
        picker.findViewById(R.id.iv_picker_close).performClick();
        // Closing the picker opens a dialog asking whether to apply the choice to all clips.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(0x7f0800bf).performClick();
        AppHost.idle(100);
        // Every clip, the first included, now reads back as Blind1.
        for (TimelineClip clip : editor.slideList.getClipList(0, 0)) {
            assertEquals("trans_B1", transitionOf(clip));
        }
        // and the picker slides away
        assertNull(picker.getParent());
    }
}
