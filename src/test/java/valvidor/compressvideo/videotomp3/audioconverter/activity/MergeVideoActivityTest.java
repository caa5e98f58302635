/*
 * Robolectric tests of the merge screen, using real short mp4 clips that TestMedia writes under
 * external storage. Each test opens the activity with a "trimVideo" path and idles the main looper
 * so work posted during setup runs. Clicks on the first list tile add clips: the test answers the
 * picker intent with a "fileName" result through receiveResult. Saving merges off the main thread,
 * so the tests poll until the activity finishes or the progress dialog closes. A shadow extractor
 * that throws on .txt files stands in for a device that rejects a non-video.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaExtractor;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class MergeVideoActivityTest {

    /**
     * J7: Save with one clip only asks for more; a clip added through the picker is merged after
     * the first into one mp4 at the larger size, as long as both.
     */
    @Test
    public void addClipThenMerge() {
        // Clips are kept under Movies, apart from the app's "Video Compressor" folder, so that
        // folder's absence proves the refused save wrote nothing.
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The larger clip comes second, so the output size can only come from the largest one.
        File first = TestMedia.clip(movies, "a.mp4", 320, 240, 1, true);
        File second = TestMedia.clip(movies, "b.mp4", 640, 360, 2, true);
        MergeVideoActivity activity = Robolectric.buildActivity(MergeVideoActivity.class,
                new Intent().putExtra("trimVideo", first.getPath())).setup().get();
        // Runs work posted during setup, such as filling the clip list, before any click.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With a single clip, save only shows this toast. The screen stays open and no output
        // folder appears.
        assertEquals("Add More than 2 videos which you want to merge", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Video Compressor").exists());

        // The first tile adds a clip through the picker.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectVideoActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("Merge", pick.getStringExtra("type"));
        // Delivers the picker's answer to the activity's onActivityResult, as if the clip's path
        // had been chosen.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("fileName", second.getPath()));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_save).performClick();
        // The merge runs in the background; waitFor polls for up to 60 s until the activity
        // finishes with its result.
        TestMedia.waitFor(activity::isFinishing, 60000);
        assertEquals("Videos merged successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File out = new File(shadowOf(activity).getResultIntent().getStringExtra("outputFile"));
        // The output takes the larger clip's 640x360, and its length is 1 s + 2 s = 3.0 s, within
        // 0.2 s.
        assertArrayEquals(new int[]{640, 360}, TestMedia.size(out));
        assertEquals(3.0, TestMedia.duration(out), 0.2);
        assertTrue(TestMedia.hasAudio(out));
    }

    /** J7: with the only clip deleted, the clip added next is the one cut, then the one deleted. */
    @Test
    public void deleteOnlyClipThenAddOne() {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File second = TestMedia.clip(movies, "b.mp4", 320, 240, 1, true);
        // b.mp4 is created first but joins the list only after a.mp4 is deleted, so the list order
        // is not tied to file creation.
        MergeVideoActivity activity = start(TestMedia.clip(movies, "a.mp4", 320, 240, 1, true));
        delete(activity);
        add(activity, second);

        // After the delete and the add, the selected clip must be the one just added; the trimmer
        // intent carries its path as "videoPath".
        activity.findViewById(R.id.btn_cut_video).performClick();
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoTrimmerActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(second.getPath(), cut.getStringExtra("videoPath"));

        delete(activity);
        // Deleting the last clip leaves a single null entry in videoList rather than an empty
        // list.
        assertEquals(1, activity.videoList.size());
        assertNull(activity.videoList.get(0));
    }

    /** J7: a clip without sound merges with one with sound, silent for its own length. */
    @Test
    public void mergeClipWithoutAudio() {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The first clip has no audio track; two 1 s clips give 2.0 s, and the output still has
        // audio.
        MergeVideoActivity activity = start(TestMedia.clip(movies, "a.mp4", 320, 240, 1, false));
        add(activity, TestMedia.clip(movies, "b.mp4", 320, 240, 1, true));

        activity.findViewById(R.id.btn_save).performClick();
        TestMedia.waitFor(activity::isFinishing, 60000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File out = new File(shadowOf(activity).getResultIntent().getStringExtra("outputFile"));
        assertEquals(2.0, TestMedia.duration(out), 0.2);
        assertTrue(TestMedia.hasAudio(out));
    }

    /** J7: a clip that cannot be opened ends the merge with the dialog gone and a failure shown. */
    @Test
    @Config(shadows = UnreadableExtractor.class)
    public void mergeUnreadableClipFails() throws IOException {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        MergeVideoActivity activity = start(TestMedia.clip(movies, "a.mp4", 320, 240, 1, true));
        // The .txt suffix is what makes UnreadableExtractor throw when the merge opens this file.
        File bad = new File(movies, "notes.txt");
        Files.write(bad.toPath(), "no video".getBytes());
        add(activity, bad);

        activity.findViewById(R.id.btn_save).performClick();
        // On failure the activity stays open, so the test waits for the progress dialog to close
        // instead of for finishing.
        TestMedia.waitFor(() -> !activity.dialog.isShowing(), 20000);
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** As a device's extractor, throws for a file that is no video (here: a .txt). */
    @Implements(MediaExtractor.class)
    public static class UnreadableExtractor extends ShadowMediaExtractor {
        /**
         * methodName binds this method to MediaExtractor.setDataSource(String). Paths that are not
         * .txt go on to the parent shadow through super.
         */
        @Implementation(methodName = "setDataSource")
        protected void open(String path) throws IOException {
            if (path.endsWith(".txt")) {
                throw new IOException(path);
            }
            super.setDataSource(path);
        }
    }

    /**
     * Opens the merge screen on one clip and idles the looper, so the list is ready before the
     * first click.
     */
    private static MergeVideoActivity start(File clip) {
        MergeVideoActivity activity = Robolectric.buildActivity(MergeVideoActivity.class,
                new Intent().putExtra("trimVideo", clip.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Adds a clip through the first tile and the picker's result. */
    private static void add(MergeVideoActivity activity, File clip) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("fileName", clip.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Deletes the selected clip, answering Yes. */
    private static void delete(MergeVideoActivity activity) {
        activity.findViewById(R.id.btn_delete_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
