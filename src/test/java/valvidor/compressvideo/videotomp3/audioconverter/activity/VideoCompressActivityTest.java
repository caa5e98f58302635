/*
 * Tests the editing hub that receives a clip under "trimVideo". It checks the details shown for
 * the current video and how each tool either starts another screen or runs a one-pass ffmpeg job
 * in place. The activity field file is the current video. Screens and jobs replace it with their
 * output, and the tests detect completion by watching that reference change. Outputs are then
 * checked with TestMedia probes for duration, size, streams and, through a local ffmpeg decode,
 * the audio pitch.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class VideoCompressActivityTest {

    /**
     * The fields are set in setUp because Environment's storage root is only ready once the
     * Robolectric test has started.
     */
    File storage;
    File appFolder;
    File hidden;

    @Before
    public void setUp() {
        storage = Environment.getExternalStorageDirectory();
        appFolder = new File(storage, "Video Compressor");
        // One-pass tools write into this hidden .temp folder under the app folder. Only save and
        // extract write to the app folder itself.
        hidden = new File(appFolder, ".temp");
    }

    /** The hub as the trimmer opens it ("trimVideo"), on a 640x360 4 s clip with sound. */
    private VideoCompressActivity open(boolean audio) {
        // Every test starts from the same 640x360, 4 s clip. The audio flag chooses whether it has
        // a sound track, which the failure test needs.
        File clip = TestMedia.clip(new File(storage, "DCIM"), "clip.mp4", 640, 360, 4, audio);
        Intent intent = new Intent().putExtra("trimVideo", clip.getPath());
        return Robolectric.buildActivity(VideoCompressActivity.class, intent).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a one-pass tool and waits until its output is the current video. */
    private File runTool(VideoCompressActivity activity, int id) {
        File before = activity.file;
        activity.findViewById(id).performClick();
        // The comparison is by identity. Any new File object means the job finished and replaced
        // the current video, even one with an equal path. The 120 s bound covers the encode.
        TestMedia.waitFor(() -> activity.file != before, 120000);
        assertEquals(hidden, activity.file.getParentFile());
        return activity.file;
    }

    @Test
    public void hubShowsTheVideoTakesEachToolScreensResultAndSaves() {
        VideoCompressActivity activity = open(true);
        File first = activity.file;
        assertEquals("MP4", text(activity, R.id.txt_video_format));
        assertEquals("640x360", text(activity, R.id.txt_video_resolution));
        assertTrue(text(activity, R.id.txt_video_size).endsWith("KB"));
        // The total duration of the 4 s clip is shown as "0:4", without padding the seconds.
        assertEquals("0:4", text(activity, R.id.txt_video_total_dur));

        File other = TestMedia.clip(new File(storage, "DCIM"), "other.mp4", 320, 240, 2, true);
        int[] ids = {R.id.lout_compress_video, R.id.lout_cut_compress, R.id.lout_merge_video,
                R.id.lout_rotate_video, R.id.lout_sticker, R.id.lout_text};
        Class<?>[] screens = {CompressionOptionsActivity.class, VideoTrimSplitActivity.class, MergeVideoActivity.class,
                RotateVideoActivity.class, EditStickerActivity.class, AddTextActivity.class};
        // Each screen gets the current path under its own key. CompressionOptions and Merge read
        // "trimVideo", the trim/split screen reads "videoPath", and the rest read "filePath".
        String[] keys = {"trimVideo", "videoPath", "trimVideo", "filePath", "filePath", "filePath"};
        for (int i = 0; i < ids.length; i++) {
            String current = activity.file.getPath();
            activity.findViewById(ids[i]).performClick();
            // Idles the main looper so any click handler posted to it runs before the started
            // Intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(current, started.getStringExtra(keys[i]));
            if (i == 1) {
                assertEquals("Cut", started.getStringExtra("type"));
            }
            // A cancelled screen changes nothing; a result alternates the current video.
            shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
            assertEquals(current, activity.file.getPath());
            // Even steps return other.mp4 (320x240) and odd steps return the original (640x360).
            // The resolution label must follow each swap. The last step, i = 5, leaves the
            // original as the current video.
            File result = i % 2 == 0 ? other : first;
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("outputFile", result.getPath()));
            assertEquals(result, activity.file);
            assertEquals(i % 2 == 0 ? "320x240" : "640x360", text(activity, R.id.txt_video_resolution));
        }

        activity.findViewById(R.id.btn_save).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("type", 0));
        File saved = new File(share.getStringExtra("VideoFile"));
        assertEquals(appFolder, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".mp4"));
        // Because the loop ends on the original clip, the saved copy must match its byte length
        // and 4 s duration. Save copies the current file rather than re-encoding it.
        assertEquals(first.length(), saved.length());
        assertEquals(4.0, TestMedia.duration(saved), 0.2);

        // Pending main-looper work from save is drained before back, so the finish is not confused
        // with queued tasks.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reverseKeepsLengthAndSound() {
        VideoCompressActivity activity = open(true);
        File out = runTool(activity, R.id.lout_reverse_video);
        assertEquals(4.0, TestMedia.duration(out), 0.2);
        assertTrue(TestMedia.hasAudio(out));
        assertEquals("MP4", text(activity, R.id.txt_video_format));
    }

    @Test
    public void fastForwardHalvesLengthWithSound() {
        VideoCompressActivity activity = open(true);
        File out = runTool(activity, R.id.lout_fast_forward_video);
        // Fast-forward doubles speed, so the 4 s clip becomes 2 s (±0.2) and keeps its audio.
        assertEquals(2.0, TestMedia.duration(out), 0.2);
        assertTrue(TestMedia.hasAudio(out));
    }

    @Test
    public void zoomKeepsTheFrameSize() {
        VideoCompressActivity activity = open(true);
        File out = runTool(activity, R.id.lout_zoom_video);
        int[] size = TestMedia.size(out);
        assertEquals(640, size[0]);
        assertEquals(360, size[1]);
        assertEquals(4.0, TestMedia.duration(out), 0.2);
    }

    @Test
    public void aspectRatioPadsToTheChosenRatio() {
        VideoCompressActivity activity = open(true);
        File before = activity.file;
        activity.findViewById(R.id.lout_aspect_ratio).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 3 in the dialog list is the "9:16" choice. The id argument matches it.
        dialog.getListView().performItemClick(null, 3, 3); // "9:16"
        TestMedia.waitFor(() -> activity.file != before, 120000);
        int[] size = TestMedia.size(activity.file);
        // Padding keeps the width at 640 and grows the height, so 640/height must come to 9/16 =
        // 0.5625 within 0.01. That puts the height near 1138.
        assertEquals(9 / 16.0, size[0] / (double) size[1], 0.01);
        assertEquals(640, size[0]);
    }

    @Test
    public void extractMp3WritesTheSoundToTheAppFolderAndOpensShare() {
        VideoCompressActivity activity = open(true);
        activity.findViewById(R.id.lout_extract_mp3).performClick();
        // Extraction ends by starting the share screen, so the test polls with peek, which leaves
        // the Intent in place for the next line to take.
        TestMedia.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 120000);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(2, share.getIntExtra("type", 0));
        File mp3 = new File(share.getStringExtra("VideoFile"));
        assertEquals(appFolder, mp3.getParentFile());
        // The stream codec probe must read "mp3", so the output is a real MP3 encode and not a
        // renamed container.
        assertEquals("mp3", TestMedia.probe(mp3, "stream=codec_name"));
        assertEquals(4.0, TestMedia.duration(mp3), 0.2);
    }

    @Test
    public void aFailedPassShowsFailAndKeepsTheVideo() {
        // A clip without sound has nothing to extract.
        VideoCompressActivity activity = open(false);
        File before = activity.file;
        activity.findViewById(R.id.lout_extract_mp3).performClick();
        // String.valueOf guards the poll, since no toast may have been shown yet when it first
        // runs.
        TestMedia.waitFor(() -> "Fail".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 120000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, activity.file);
        // A failed pass must leave no MP3 in the app folder, so nothing partial is kept.
        assertEquals(0, appFolder.listFiles(f -> f.getName().endsWith(".mp3")).length);
    }

    @Test
    public void addMusicReplacesTheSoundCutToTheVideo() throws Exception {
        VideoCompressActivity activity = open(true);
        File song = TestMedia.mp3(new File(storage, "Music"), "song.mp3", 6);
        File before = activity.file;
        activity.findViewById(R.id.lout_add_music).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectMusicActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result is simulated with the "audioPath" extra that the music picker sets.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("audioPath", song.getPath()));
        TestMedia.waitFor(() -> activity.file != before, 120000);
        File out = activity.file;
        // The 6 s song is cut to the video's 4 s length.
        assertEquals(4.0, TestMedia.duration(out), 0.2);
        // Exactly one video stream followed by one audio stream. The clip's own sound is replaced,
        // not mixed in as a second track.
        assertEquals("video\naudio", TestMedia.probe(out, "stream=codec_type"));
        // The clip's tone is 440 Hz, the song's 660 Hz.
        assertEquals(660, frequency(out), 30);
        assertNotEquals(before, out);
    }

    /** The sound's frequency in its first second, from zero crossings. */
    private static double frequency(File f) throws Exception {
        // Decodes the first second of audio into raw signed 16-bit little-endian mono samples at
        // 44100 Hz and writes them to stdout for counting.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", f.getPath(), "-t", "1", "-map", "0:a",
                "-f", "s16le", "-ac", "1", "-ar", "44100", "-").start();
        byte[] b;
        try (InputStream in = p.getInputStream()) {
            b = in.readAllBytes();
        }
        // The process is waited on only after stdout is fully read, so ffmpeg cannot block on a
        // full pipe.
        p.waitFor();
        int crossings = 0;
        short prev = 0;
        for (int i = 0; i + 1 < b.length; i += 2) {
            // Joins two bytes into a little-endian sample. The low byte is masked to stay
            // unsigned, and the high byte keeps its sign.
            short s = (short) ((b[i] & 0xff) | (b[i + 1] << 8));
            // A crossing is counted each time the sign flips between adjacent samples. A sine
            // crosses twice per cycle.
            if ((prev < 0) != (s < 0)) {
                crossings++;
            }
            prev = s;
        }
        // Crossings are halved to get cycles, then divided by the seconds decoded (bytes / 2 per
        // sample / 44100). A 660 Hz tone gives about 1320 crossings over 88200 bytes, so 660 / 1.0
        // = 660. With no audio decoded, the result is 0/0.0, which is NaN.
        return crossings / 2.0 / (b.length / 2 / 44100.0);
    }
}
