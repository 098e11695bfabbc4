/*
 * Robolectric test of the editor's filter panel, opened through the home screen's filter entry
 * with two photos of one colour. It uses native graphics so that pixel values read back from
 * bitmaps are real. The test checks the names in the filter list, then that tapping F3 sets it on
 * the selected clip only and marks it. It also checks that the thumbnail matches the sample asset
 * passed through F3's channel tables, and that apply to all plus confirm puts F3 on both clips and
 * into the preview frame. The helpers poll and search views, because thumbnails and frames appear
 * only after background work and AppHost.idle.
 */
package org.syvitro.video.storybeat.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.AssetFilter;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.ads.ItemHolder;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.media.Stage;
import org.syvitro.video.storybeat.picker.MediaFiles;

import java.io.File;

/** "Filter" on the home screen with two photos: the editor's filter panel. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class FilterJobTest {
    /**
     * Both photos share one colour, so the centre pixel of any preview frame has a known input
     * that through() can map to the expected output.
     */
    private static final int PHOTO = Color.rgb(100, 120, 140);

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void choosingF3SetsItOnTheClipAndApplyToAllSetsItOnBoth() throws Exception {
        File root = storage.getRoot();
        MediaFiles.photo(root, "DCIM/a.png", PHOTO, 1000L);
        MediaFiles.photo(root, "DCIM/b.png", PHOTO, 2000L);
        EditorActivity editor = EditorFlow.open(root, R.id.menu_filter);
        assertEquals(2, editor.slideList.getClipCount());

        // a second after the editor opens, the filter panel slides in for the clip under the playhead
        AppHost.idle(1100);
        ItemHolder panel = editor.filterPanel;
        assertNotNull(panel.getParent());
        TimelineClip current = editor.selectedClip;
        // The other clip is whichever of indexes 0 and 1 is not the one under the playhead.
        TimelineClip other = editor.slideList.getClipByIndex(editor.slideList.getClipByIndex(0) == current ? 1 : 0);
        RecyclerView list = find(panel, RecyclerView.class);
        // The list must be measured and laid out before any view holder exists.
        EditorFlow.layOut(list);
        assertEquals(21, list.getAdapter().getItemCount());
        // Each position is scrolled into view and laid out again so its holder is bound. Position
        // 0 is ORI and the rest are F1 to F20, 21 items in all.
        for (int i = 0; i < 21; i++) {
            list.scrollToPosition(i);
            EditorFlow.layOut(list);
            assertEquals(i == 0 ? "ORI" : "F" + i, name(list, i).getText().toString());
        }

        // tapping F3 sets it on the current clip only, and the panel marks it
        list.scrollToPosition(3);
        EditorFlow.layOut(list);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppHost.idle(100);
        assertEquals("F3", current.getFilterRes().getName());
        // A clip with no filter returns null from getFilterRes, so the name is read only when one
        // is set.
        assertNotEquals("F3", other.getFilterRes() == null ? null : other.getFilterRes().getName());
        // Scrolling to 2 keeps holders 2 and 3 bound. The chosen thumbnail is drawn at 0.9 scale
        // and the others at 1.0.
        list.scrollToPosition(2);
        EditorFlow.layOut(list);
        assertEquals(0.9f, thumb(list, 3).getScaleX(), 0f);
        assertEquals(1.0f, thumb(list, 2).getScaleX(), 0f);

        // the thumbnail is the sample picture through F3's curve
        AssetFilter f3 = (AssetFilter) FilterFactory.createFilter(0, "", 'a', 'a', 'a', editor, Stage.STATE_03);
        Bitmap sample = BitmapFactory.decodeStream(editor.getAssets().open("filter/mm.png"));
        Bitmap shown = waitForThumbnail(list, 3);
        // The centre of the sample bitmap is read at 64, 64.
        int expected = through(f3, sample.getPixel(64, 64));
        // If F3 left this pixel unchanged, the thumbnail check below would prove nothing.
        assertNotEquals(sample.getPixel(64, 64), expected);
        assertEquals(expected, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // "Apply to all", then confirm: both clips get F3
        find(panel, TextView.class, editor.getString(R.string.filter_apply_all)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(0x7f0800bf).performClick();
        AppHost.idle(1100);
        assertEquals("F3", current.getFilterRes().getName());
        assertEquals("F3", other.getFilterRes().getName());

        // the preview shows the clip's photo through F3
        Bitmap frame = null;
        // Polls up to 100 rounds of a 20 ms sleep and a 100 ms idle. It stops early once the
        // centre of the current frame shows PHOTO through F3.
        for (int i = 0; i < 100 && (frame == null || frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2) != through(f3, PHOTO)); i++) {
            Thread.sleep(20);
            AppHost.idle(100);
            frame = editor.player.getCurrentFrame();
        }
        assertNotNull(frame);
        assertEquals(through(f3, PHOTO), frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }

    /**
     * Maps red, green and blue each through its own table, indexed by the 0 to 255 channel value,
     * and keeps alpha. For PHOTO, red 100 becomes tables[0][100].
     */
    private static int through(AssetFilter filter, int color) {
        int[][] tables = filter.channelTables();
        return Color.argb(Color.alpha(color), tables[0][Color.red(color)], tables[1][Color.green(color)], tables[2][Color.blue(color)]);
    }

    /**
     * The holder is looked up again each round because rebinding can replace it. The method
     * returns as soon as the image holds a BitmapDrawable, and after 200 rounds of a 20 ms sleep
     * and a 50 ms idle it fails the test.
     */
    private static Bitmap waitForThumbnail(RecyclerView list, int position) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Drawable drawable = thumb(list, position).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            Thread.sleep(20);
            AppHost.idle(50);
        }
        throw new AssertionError("no thumbnail");
    }

    private static ImageView thumb(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.effect_image);
    }

    private static TextView name(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.effect_name);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    /** The first view of type under view (with text, when given). */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // The search is depth first in child order. A given text is compared only after a cast to
        // TextView, so the text form only works for TextView types.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no view under the root matches, including when view is not a
        // ViewGroup.
        return null;
    }
}
