package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class RotateVideoActivityTest {

    private static File hidden() {
        return new File(Environment.getExternalStorageDirectory(), "Video Compressor/.temp");
    }

    private static RotateVideoActivity open(File video) {
        RotateVideoActivity activity = Robolectric.buildActivity(RotateVideoActivity.class,
                new Intent().putExtra("filePath", video.getPath())).setup().get();
        // The player has prepared the clip and knows its length (the 270 fallback waits on it).
        shadowOf(activity.videoView).setDuration(1000);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks a tool and waits for its toast; the new file is loaded 600 ms after success. */
    private static String run(RotateVideoActivity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        TestMedia.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 60000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return ShadowToast.getTextOfLatestToast();
    }

    /** J8: each rotation and flip writes a new mp4 from the last one; confirm returns the last. */
    @Test
    public void rotateAndFlipChain() {
        File clip = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Movies"), "in.mp4", 320, 240, 1, true);
        RotateVideoActivity activity = open(clip);
        int[] tools = {R.id.lout_rotate_90, R.id.lout_rotate_180, R.id.lout_rotate_270, R.id.lout_flip_horizontal, R.id.lout_flip_vertical};
        int[][] sizes = {{240, 320}, {240, 320}, {320, 240}, {320, 240}, {320, 240}};
        for (int i = 0; i < tools.length; i++) {
            File before = activity.file;
            assertEquals("Videos rotate successfully", run(activity, tools[i]));
            assertNotEquals(before, activity.file);
            assertEquals(hidden(), activity.file.getParentFile());
            assertArrayEquals(sizes[i], TestMedia.size(activity.file));
        }
        File last = activity.file;
        activity.findViewById(R.id.iv_right).performClick();
        // Lets ButterKnife take clicks again in the tests after this one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(last.getPath(), shadowOf(activity).getResultIntent().getStringExtra("outputFile"));
    }

    /** A 270 rotation that reports between the fallback's two checks is loaded once, not twice. */
    @Test
    public void late270IsLoadedOnce() {
        RotateVideoActivity activity = open(TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Movies"), "in.mp4", 320, 240, 1, true));
        ShadowToast.reset();
        activity.findViewById(R.id.lout_rotate_270).performClick();
        // The first check (four durations) finds the chain still running and queues the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        TestMedia.waitFor(() -> ShadowToast.shownToastCount() == 1, 60000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** A file ffmpeg cannot read ends in onFailure: the "Fail" toast, no output, the screen stays. */
    @Test
    public void brokenInputFails() throws IOException {
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.mp4");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a video".getBytes());
        }
        RotateVideoActivity activity = open(broken);
        assertEquals("Fail", run(activity, R.id.lout_rotate_90));
        assertEquals(0, hidden().list().length);
        assertEquals(broken, activity.file);
        assertFalse(activity.isFinishing());
    }
}
