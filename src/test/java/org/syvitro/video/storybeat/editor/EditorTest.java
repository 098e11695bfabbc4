/*
 * Robolectric tests that drive the editor screen end to end, each starting from fresh media files
 * written into a temporary folder and opened through EditorFlow.open. Every test then acts on the
 * editor's views and checks the clip list, the player clock, the bottom timeline or the panels
 * that open. Background work and delayed steps only move forward when a test calls AppHost.idle,
 * so waits are written as idles, sometimes mixed with short real sleeps. openEditor is the shared
 * setup, and openClipGrid shows the clip grid and lays it out so its cells exist as child views.
 */
package org.syvitro.video.storybeat.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.syvitro.video.storybeat.media.MediaSelectActivity;
import org.syvitro.video.storybeat.picker.MediaFiles;

import java.io.File;

/** The editor, reached from the launcher through the picker with two pictures and a 3 s video. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EditorTest {
    /**
     * JUnit makes a new folder for each test, so files written by one test do not show up in the
     * next test's picker.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * The mix matters to the checks below: two pictures and one 3000 ms, 320 by 240 video become
     * three clips with a 6000 ms total.
     */
    private EditorActivity openEditor() throws Exception {
        File root = storage.getRoot();
        MediaFiles.photo(root, "DCIM/a.jpg", Color.RED, 1000L);
        MediaFiles.photo(root, "DCIM/b.png", Color.BLUE, 2000L);
        MediaFiles.video(root, "DCIM/c.mp4", 3000, 320, 240, 3000L);
        return EditorFlow.open(root, R.id.menu_video);
    }

    /**
     * Clicking the thumbnail-list button shows the grid. It is then measured and laid out by hand
     * at 720 by 1000 so its cells are created as children that getChildAt can reach.
     */
    private static GridView openClipGrid(EditorActivity editor) {
        editor.findViewById(R.id.viewThumbList).performClick();
        GridView grid = editor.imageGridView.findViewById(R.id.i_xg_glt_xg_sb);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1000);
        return grid;
    }

    @Test
    public void opensWithThePicksAsClipsTimedBySlideRules() throws Exception {
        EditorActivity editor = openEditor();
        // Three picks give three clips, and the bottom timeline's adapter holds one item per clip.
        assertEquals(3, editor.slideList.getClipCount());
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) editor.findViewById(R.id.bottom_recyclerview_list)).getAdapter().getItemCount());
        int pictures = 0;
        for (TimelineClip clip : editor.slideList.getClipList(0, 0)) {
            // a picture shows 1000 ms, a video its own length; each is followed by a 500 ms transition
            assertEquals(clip.kind == 0 ? 3500 : 1500, clip.totalTime);
            // a video is fitted over a blurred copy of itself
            assertTrue(clip.kind != 0 || clip.isBlurBg && clip.mFitState == 3);
            // Only kind 1 clips are counted, so the final check proves that both pictures became
            // kind 1 and the remaining clip is the kind 0 video.
            pictures += clip.kind == 1 ? 1 : 0;
        }
        // The clips' totalTime values add up to 3500 + 1500 + 1500 = 6500. The player's 6000 is
        // that sum minus the final 500 ms transition.
        assertEquals(2, pictures);
        // the last clip's transition leads nowhere and does not count
        assertEquals(6000, editor.player.getDuration(true));
        // The 6000 ms total is shown as minutes and seconds.
        assertEquals("00:06", ((TextView) editor.findViewById(R.id.totalTime)).getText().toString());
        // the banner from the ads stand-in
        assertEquals(1, ((android.view.ViewGroup) editor.findViewById(R.id.adContainer)).getChildCount());
    }

    @Test
    public void filterTransitionAndMusicPanelsOpenFromTheEditor() throws Exception {
        EditorActivity editor = openEditor();
        android.view.ViewGroup panels = editor.findViewById(R.id.root_layout);
        // This button opens the filter panel, which is attached under root_layout.
        editor.findViewById(R.id.btnPlay_2).performClick();
        assertEquals(panels, editor.filterPanel.getParent());
        // The horizontal thumbnail list is laid out by hand at 720 by 200 so its first child
        // exists. Tapping that child opens the transition picker and makes clip 0 the selected
        // clip.
        androidx.recyclerview.widget.RecyclerView thumbs = editor.findViewById(R.id.cutter_hor_recyclerview_list);
        thumbs.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        thumbs.layout(0, 0, 720, 200);
        thumbs.getChildAt(0).performClick();
        assertEquals(panels, editor.transitionPicker.getParent());
        assertSame(editor.slideList.getClipByIndex(0), editor.selectedClip);
        editor.findViewById(R.id.viewMusic).performClick();
        assertEquals(panels, editor.musicPanel.getParent());
    }

    @Test
    public void playRunsTheClockPauseStopsItAndSeekPicksTheClip() throws Exception {
        EditorActivity editor = openEditor();
        View preview = editor.findViewById(R.id.viewPlayer);
        SeekBar seekBar = editor.findViewById(R.id.seekBarHD);
        // A tap on the preview starts playback, and a second tap further down pauses it.
        preview.performClick();
        assertTrue(editor.player.isPlaying());
        // Waits until the clock passes 1400, just short of the second clip's start at 1500. The
        // loop is capped at 500 rounds of a 2 ms sleep plus a 10 ms idle so the test cannot hang.
        for (int i = 0; i < 500 && editor.player.getPositionOf(true, 0) < 1400; i++) {
            Thread.sleep(2);
            AppHost.idle(10);
        }
        // the second picture is loaded before it is due at 1500, so that it shows on time
        assertNotNull(editor.slideList.getClipByIndex(1).tmpSdPath);
        preview.performClick();
        assertFalse(editor.player.isPlaying());
        // The seek bar follows the clock. Once paused, a further 1000 ms idle must leave its
        // progress exactly where it was.
        int played = seekBar.getProgress();
        assertTrue(played >= 1200);
        AppHost.idle(1000);
        assertEquals(played, seekBar.getProgress());

        // Calling the listener directly with fromUser true acts like a user drag to 3200 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3200, true);
        assertEquals(3200, editor.player.getPositionOf(true, 0));
        // 0-1500 and 1500-3000 are the first two clips: 3200 is in the third
        assertEquals(2, editor.player.getIndexAt('l', 0));
    }

    @Test
    public void deletingAClipInTheClipGridLeavesTwo() throws Exception {
        EditorActivity editor = openEditor();
        GridView grid = openClipGrid(editor);
        TimelineClip first = editor.slideList.getClipByIndex(0);
        // Presses the delete button inside the first grid cell.
        grid.getChildAt(0).findViewById(R.id.clip_delete).performClick();
        AppHost.idle(100);
        assertEquals(2, editor.slideList.getClipCount());
        assertFalse(editor.slideList.containsClip(first));
        // Leaving the grid through its back button refreshes the timeline. The player's total is
        // compared with the list's own computeDuration rather than with a fixed number.
        editor.imageGridView.findViewById(R.id.i_xg_btn_back_xg_sb).performClick();
        AppHost.idle(500);
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) editor.findViewById(R.id.bottom_recyclerview_list)).getAdapter().getItemCount());
        assertEquals(editor.slideList.computeDuration(true), editor.player.getDuration(true));
    }

    @Test
    public void draggingAClipInTheClipGridMovesIt() throws Exception {
        EditorActivity editor = openEditor();
        GridView grid = openClipGrid(editor);
        TimelineClip first = editor.slideList.getClipByIndex(0);
        View from = grid.getChildAt(0);
        View to = grid.getChildAt(1);
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        // A long press: the down event, then 1100 ms of idle before any move so the grid treats
        // the press as held, then a move to the centre of the second cell and a release there.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        AppHost.idle(1100);
        float x2 = to.getLeft() + to.getWidth() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_MOVE, x2, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x2, y, 0));
        editor.imageGridView.findViewById(R.id.i_xg_btn_back_xg_sb).performClick();
        AppHost.idle(500);
        // After the grid closes, the clip that was first now sits at index 1.
        assertSame(first, editor.slideList.getClipByIndex(1));
    }

    @Test
    public void addOpensThePickerInAddImageModeAndTheNewPickBecomesAClip() throws Exception {
        EditorActivity editor = openEditor();
        GridView grid = openClipGrid(editor);
        // the cell after the clips is the add cell
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        // The intent is peeked without being consumed and is then passed back in receiveResult.
        // The AddImage extra marks the picker as adding to an existing slideshow.
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(MediaSelectActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(request.getBooleanExtra("AddImage", false));
        // AppHost.next gives the picker activity that the editor started.
        Activity picker = AppHost.next();
        assertEquals(null, EditorFlow.pickAllAndNext(picker));
        assertTrue(picker.isFinishing());
        // The picker's result code is delivered with no data. The count of 6 means three more
        // clips were added to the three already there.
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), null);
        AppHost.idle(100);
        assertEquals(6, editor.slideList.getClipCount());
        assertEquals(6, ((androidx.recyclerview.widget.RecyclerView) editor.findViewById(R.id.bottom_recyclerview_list)).getAdapter().getItemCount());
    }

    @Test
    public void backAsksToExitAndCancelStays() throws Exception {
        EditorActivity editor = openEditor();
        // Back does not leave at once: it shows a confirmation dialog, and the dialog's cancel
        // keeps the editor open.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Are you sure to exit ?", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(editor.isFinishing());
    }
}
