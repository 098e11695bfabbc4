/*
 * Opens the editor through EditorFlow with one photo in storage, then follows the music button to
 * the device-music screen and its store tab. The first track's cover starts that screen for a
 * result with request code 2 and the slideshow's length as videoDuration. The search tab places
 * the store fragment, and the screen's back button finishes it and leaves the editor current and
 * alive.
 */
package org.syvitro.video.storybeat.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.ads.MusicPickerFragment;
import org.syvitro.video.storybeat.ads.MusicSelectActivity;
import org.syvitro.video.storybeat.editor.EditorActivity;
import org.syvitro.video.storybeat.editor.EditorFlow;
import org.syvitro.video.storybeat.picker.MediaFiles;

/**
 * The screens the code names BlurPreviewActivity (the device-music screen the editor's "my music"
 * opens) and StoryPlayerActivity (the store fragment that screen shows), opened from the start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScreensTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void myMusicOpensTheBlurPreviewWithTheStoreAndBackReturnsToTheEditor() throws Exception {
        MediaFiles.photo(storage.getRoot(), "DCIM/a.jpg", Color.RED, 1000L);
        Activity editor = EditorFlow.open(storage.getRoot(), R.id.menu_video);
        assertTrue(editor instanceof EditorActivity);

        editor.findViewById(R.id.viewMusic).performClick();
        RecyclerView tracks = editor.findViewById(R.id.audio_list);
        // The list is given an exact 720 by 200 size and laid out, because a RecyclerView that has
        // not been laid out has no view holders, and position 0's holder would be null.
        tracks.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tracks.layout(0, 0, 720, 200);
        tracks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover).performClick();
        // Peeking leaves the start recorded, so the request code is read from the same record, and
        // AppHost.next then takes the started screen.
        Intent intent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(2, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        Activity preview = AppHost.next();
        assertTrue(preview instanceof MusicSelectActivity);
        // one picture shows 1000 ms
        assertEquals(1000, intent.getIntExtra("videoDuration", -1));

        preview.findViewById(R.id.music_tab_search).performClick();
        // A short idle lets the fragment change from the tab tap run before the list container is
        // checked.
        AppHost.idle(100);
        assertTrue(((MusicSelectActivity) preview).getSupportFragmentManager().findFragmentById(R.id.music_store_list) instanceof MusicPickerFragment);

        preview.findViewById(R.id.music_back).performClick();
        assertTrue(preview.isFinishing());
        // After back the editor is current again and is not finishing.
        assertSame(editor, AppHost.current());
        assertFalse(editor.isFinishing());
    }
}
