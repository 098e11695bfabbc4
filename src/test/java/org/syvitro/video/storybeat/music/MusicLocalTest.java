/*
 * Writes WAV songs into a temporary Music folder and opens MusicSelectActivity on them with the
 * extras the editor passes. It then checks the listed titles, the search filter and how the trim
 * panel takes ranges. Each test first calls AppHost.start with the temporary folder. titles relies
 * on MusicStoreTest.waitFor and on AppHost.idle to move the main looper until the list is bound.
 */
package org.syvitro.video.storybeat.music;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.ads.MusicSelectActivity;
import org.syvitro.video.storybeat.editor.MusicCutPanel;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Songs on the device: the list's duration filter and search, and the trim range rules. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MusicLocalTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** A mono 8-bit 8 kHz WAV tone of the given length, as a song on the device. */
    public static File song(File dir, String name, int millis) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // 8 kHz with one byte per sample gives 8 samples per millisecond, so 8000 ms is 64000
        // bytes.
        int samples = 8 * millis;
        // DataOutputStream writes big-endian, so every RIFF number is byte-reversed into the
        // little-endian order WAV uses.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // The RIFF size counts all bytes after this field: 4 for WAVE, 24 for the fmt chunk
            // and 8 for the data header, making 36, plus the samples.
            out.writeInt(Integer.reverseBytes(36 + samples));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // Format 1 (PCM), one channel, 8000 samples and 8000 bytes per second, 1-byte frames
            // of 8 bits.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples));
            for (int i = 0; i < samples; i++) {
                // A 440 Hz sine of amplitude 60 around 128, the midpoint of unsigned 8-bit
                // samples.
                out.writeByte((int) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
            }
        }
        // Robolectric's retriever reports only metadata added this way, so the duration the app
        // reads is registered under the file's absolute path.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        return file;
    }

    /** Opened as the editor opens it, for a 10 s slideshow. */
    MusicSelectActivity openMyMusic() throws Exception {
        File music = new File(storage.getRoot(), "Music");
        // Two songs under the 10 s slideshow length and one 3 s clip, which the list is expected
        // to leave out.
        song(music, "Alpha Song.wav", 8000);
        song(music, "Beta Tune.wav", 9000);
        song(music, "Clip.wav", 3000);
        Intent intent = new Intent().putExtra("isSingleMode", false).putExtra("videoDuration", 10000);
        return Robolectric.buildActivity(MusicSelectActivity.class, intent).setup().get();
    }

    public static List<String> titles(RecyclerView list) throws Exception {
        // Waits until the adapter has items, then idles 100 ms so the rows get bound.
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, and the loop
        // below would then throw.
        MusicStoreTest.waitFor(() -> list.getAdapter().getItemCount() > 0);
        AppHost.idle(100);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.description)).getText().toString());
        }
        return titles;
    }

    public static void clickButton(android.app.Activity activity, String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches and throws IndexOutOfBoundsException when none
        // does.
        found.get(0).performClick();
    }

    @Test
    public void listLeavesOutShortClipsAndSearchNarrowsByTitle() throws Exception {
        AppHost.start(storage.getRoot());
        MusicSelectActivity myMusic = openMyMusic();
        RecyclerView list = myMusic.findViewById(R.id.music_list);
        // Titles appear without the .wav extension, and the 3000 ms Clip is not listed.
        assertEquals("[Alpha Song, Beta Tune]", titles(list).toString());
        ((EditText) myMusic.findViewById(R.id.music_search_edit)).setText("tune");
        // The lowercase "tune" must narrow the list to "Beta Tune", so the search ignores case.
        MusicStoreTest.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[Beta Tune]", titles(list).toString());
    }

    @Test
    public void trimRangeRules() throws Exception {
        AppHost.start(storage.getRoot());
        MusicSelectActivity myMusic = openMyMusic();
        RecyclerView list = myMusic.findViewById(R.id.music_list);
        titles(list);
        // Position 1 is Beta Tune, the 9 s song. Clicking it puts the trim panel into
        // music_trim_container.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.idle(200);
        MusicCutPanel panel = (MusicCutPanel) ((android.view.ViewGroup) myMusic.findViewById(R.id.music_trim_container)).getChildAt(0);
        // An empty range becomes minSpan long, cut back at the song's end.
        panel.setCutRange(0f, "x", 30000, 29500, 0, 1000, 10000);
        // The start stays at 29.5 s and the end is held at the song's 30 s end, both shown as
        // mm:ss.d.
        assertEquals("00:29.5", ((TextView) panel.findViewById(R.id.start_text)).getText().toString());
        assertEquals("00:30.0", ((TextView) panel.findViewById(R.id.end_text)).getText().toString());
        // A fine cut of one second or less is ignored; a longer one is taken and shown on the bar.
        TextView start = panel.findViewById(R.id.start_text);
        TextView end = panel.findViewById(R.id.end_text);
        // 2.5 s to 3.2 s spans 0.7 s, which is not over one second, so the shown start stays
        // 00:29.5.
        myMusic.onActivityResult(4368, 4369, new Intent().putExtra("StartTimeS", 2.5f).putExtra("EndTimeS", 3.2f));
        assertEquals("00:29.5", start.getText().toString());
        // 2.5 s to 4.0 s spans 1.5 s, so both times are taken.
        myMusic.onActivityResult(4368, 4369, new Intent().putExtra("StartTimeS", 2.5f).putExtra("EndTimeS", 4.0f));
        assertEquals("00:02.5", start.getText().toString());
        assertEquals("00:04.0", end.getText().toString());
    }
}
