/*
 * Tests the video picker in three flows. The first is the album grid opened from the home screen,
 * where an album click shows its videos and a pick starts the trimmer with the clip's path. The
 * second is the "Merge" type, where a pick is returned as a result instead. The third is the
 * camera tile, where a recording made through the capture intent is treated like a pick. Each test
 * writes clips under external storage first, then waits for the asynchronous scan to fill the
 * album list before clicking.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;
import valvidor.compressvideo.videotomp3.audioconverter.trim.VideoTrimmerUtil;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {

    /**
     * Shared root for every seeded folder. The capture test also maps the provider Uri back onto
     * this root.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /** J2 from the home screen: both folders are listed, an album shows its videos, a pick opens the trimmer. */
    @Test
    public void albumsThenVideosThenPickOpensTrimmer() throws Exception {
        TestMedia.clip(new File(root, "Movies"), "a.mp4", 160, 120, 1, false);
        // The picked clip is 3 s long. The later limit checks expect the trimmer maximum to follow
        // this length.
        File c = TestMedia.clip(new File(root, "Trips/2024"), "c.mp4", 160, 120, 3, true);
        TestMedia.clip(new File(root, "Trips/2024"), "b.mp4", 160, 120, 1, false);
        // Left out: hidden folders, files that are not videos, files without a readable duration.
        TestMedia.clip(new File(root, ".hidden"), "h.mp4", 160, 120, 1, false);
        // Docs gets an empty text file and an empty .mp4 with no readable duration. Neither may
        // produce an album, which keeps the count at three.
        new File(root, "Docs").mkdirs();
        new FileOutputStream(new File(root, "Docs/notes.txt")).close();
        new FileOutputStream(new File(root, "Docs/broken.mp4")).close();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.lout_cut_video).performClick();
        // The activity is built from the exact Intent that home started, so it runs with whatever
        // extras the home button attaches.
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        RecyclerView albums = activity.findViewById(R.id.recycler_album);
        // The test counts adapter items instead of attached children, so the check does not depend
        // on how many rows fit on screen. The three items are the camera tile, 2024 and Movies.
        TestMedia.waitFor(() -> albums.getAdapter().getItemCount() == 3, 10000);
        assertEquals(List.of("Camera", "2024", "Movies"), names(albums));

        // Position 1 is the "2024" album, the one holding b.mp4 and c.mp4, per the order asserted
        // just above.
        albums.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView videos = activity.findViewById(R.id.recycler_video);
        TestMedia.waitFor(() -> videos.getChildCount() == 2, 5000);
        assertEquals(View.GONE, albums.getVisibility());
        // containsAll is used because the test fixes which videos appear but not their order.
        assertTrue(names(videos).containsAll(List.of("b.mp4", "c.mp4")));

        // The index in names() is used as an adapter position. This works because all rows of a
        // two-item list are attached in order.
        int pos = names(videos).indexOf("c.mp4");
        videos.findViewHolderForAdapterPosition(pos).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoTrimmerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Cut", started.getStringExtra("type"));
        assertEquals(c.getAbsolutePath(), started.getStringExtra("videoPath"));
        // Picking the 3 s clip set the trimmer limits from its duration: 3000 ms within 100 ms,
        // and 3 whole seconds.
        assertEquals(3000, VideoTrimmerUtil.MAX_SHOOT_DURATION, 100);
        assertEquals(3, VideoTrimmerUtil.VIDEO_MAX_TIME);

        // Back from the videos returns to the albums, and only then leaves.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(View.GONE, videos.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** With type Merge a pick is handed back under "fileName". */
    @Test
    public void mergePickReturnsFileName() {
        File a = TestMedia.clip(new File(root, "Movies"), "a.mp4", 160, 120, 1, false);
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class,
                new Intent().putExtra("type", "Merge")).setup().visible().get();
        RecyclerView albums = activity.findViewById(R.id.recycler_album);
        // Two children means the camera tile plus the single Movies album, so position 1 opens
        // Movies.
        TestMedia.waitFor(() -> albums.getChildCount() == 2, 10000);
        albums.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView videos = activity.findViewById(R.id.recycler_video);
        TestMedia.waitFor(() -> videos.getChildCount() == 1, 5000);
        videos.getChildAt(0).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // In Merge mode the path comes back under "fileName" and no trimmer is started.
        assertEquals(a.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("fileName"));
    }

    /** The camera tile records into a file; the recorded file goes on as a pick. */
    @Test
    public void cameraTileRecordsAndGoesOnWithTheRecording() {
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class,
                new Intent().putExtra("type", "Main")).setup().visible().get();
        RecyclerView albums = activity.findViewById(R.id.recycler_album);
        // With no videos seeded, only the camera tile is present, so child 0 is that tile.
        TestMedia.waitFor(() -> albums.getChildCount() == 1, 5000);
        albums.getChildAt(0).performClick();

        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider maps "external_files" to the storage root.
        File recorded = new File(root, output.getPath().substring("/external_files/".length()));
        // A real 2 s clip is written at the requested output location before the result is
        // delivered. This lets the activity read a duration from it and pass it on like any picked
        // file.
        TestMedia.clip(recorded.getParentFile(), recorded.getName(), 160, 120, 2, true);
        // The result Intent is null, so the activity has to rely on the output Uri it chose, not
        // on returned data.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoTrimmerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Main", started.getStringExtra("type"));
        assertEquals(recorded.getAbsolutePath(), started.getStringExtra("videoPath"));
    }

    /**
     * Reads the txt_name label of each attached child in child order. Rows not laid out are
     * missed, which is why callers wait on getChildCount first.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }
}
