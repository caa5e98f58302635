/*
 * Tests the music picker under Robolectric using files written to emulated external storage. The
 * first test seeds one MP3 beside files that are not audio. It checks that only the MP3 is listed
 * with its duration, that taps toggle playback, and that the use button returns the file's path.
 * The second test checks the empty state. Both tests poll with TestMedia.waitFor because the list
 * fills after the activity is set up.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class SelectMusicActivityTest {

    @Test
    public void listsTheAudioOnStoragePlaysTheTappedOneAndReturnsIt() throws Exception {
        // Everything the test creates sits under this root, so the activity's scan sees these
        // files and nothing else. The text file and the video exist to prove they are left out of
        // the list.
        File storage = Environment.getExternalStorageDirectory();
        File song = TestMedia.mp3(new File(storage, "Music/Album"), "song.mp3", 3);
        Files.write(new File(storage, "Music/notes.txt").toPath(), "x".getBytes());
        TestMedia.clip(new File(storage, "DCIM"), "clip.mp4", 160, 120, 1, true);

        SelectMusicActivity activity = Robolectric.buildActivity(SelectMusicActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waiting for exactly one child confirms the scan kept song.mp3 and skipped notes.txt and
        // clip.mp4. The 20 s bound leaves room for the scan to finish.
        TestMedia.waitFor(() -> list.getChildCount() == 1, 20000);
        View row = list.getChildAt(0);
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        // The 3-second MP3 is expected as "0:03", with minutes unpadded and seconds padded to two
        // digits.
        assertEquals("0:03", ((TextView) row.findViewById(R.id.txt_duration)).getText().toString());
        // The use button stays hidden until a row is selected, so it must be GONE before any tap.
        assertEquals(View.GONE, row.findViewById(R.id.btn_use).getVisibility());

        // First tap selects and plays, the second pauses.
        row.performClick();
        // The row is fetched again from the list rather than reusing the captured view, because
        // selection rebinds the row.
        TestMedia.waitFor(() -> list.getChildAt(0).findViewById(R.id.btn_use).getVisibility() == View.VISIBLE, 5000);
        assertTrue(activity.mediaPlayer.isPlaying());
        list.getChildAt(0).performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertFalse(activity.audioList.get(0).isPlay());

        // The second tap queues an adapter update. Clicking before it is laid out could hit a
        // stale row whose use button is not wired to this item.
        TestMedia.waitFor(() -> !list.hasPendingAdapterUpdates(), 5000);
        list.getChildAt(0).findViewById(R.id.btn_use).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the picked file under "audioPath", which is the key the compress hub
        // reads back when adding music.
        assertEquals(song.getPath(), shadowOf(activity).getResultIntent().getStringExtra("audioPath"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAudioShowsTheEmptyText() {
        SelectMusicActivity activity = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();
        View empty = activity.findViewById(R.id.txt_no_data);
        // No media is written, so the empty text should appear and the list be hidden once the
        // scan ends.
        TestMedia.waitFor(() -> empty.getVisibility() == View.VISIBLE, 20000);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }
}
