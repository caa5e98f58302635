/*
 * Tests the trim/split screen in "Cut" mode, where ffmpeg runs on a chosen range. Trim keeps the
 * range, Cut removes it and joins what remains, and Split writes the parts before and after the
 * start mark as _1 and _2 files. Each test opens a fresh screen through open, sets the range on
 * the trimmer view, clicks one button, and waits for the screen to finish with an "outputFile"
 * result. Failures show a "Fail" toast and leave the screen open. Because the range limit is a
 * static value that one test lowers, it is restored after every test.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;
import valvidor.compressvideo.videotomp3.audioconverter.customView.VideoTrimSplitView;
import valvidor.compressvideo.videotomp3.audioconverter.trim.VideoTrimmerUtil;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimSplitActivityTest {

    private final File root = Environment.getExternalStorageDirectory();
    private final File hidden = new File(root, "Video Compressor/.temp");

    @After
    public void resetLimits() {
        // MAX_SHOOT_DURATION is static and rangeKeepsTheLimit lowers it to 2000. Restoring it from
        // VIDEO_MAX_TIME keeps later tests from inheriting the short limit.
        VideoTrimmerUtil.MAX_SHOOT_DURATION = VideoTrimmerUtil.VIDEO_MAX_TIME * 1000L;
    }

    private VideoTrimSplitActivity open(File video, long start, long end) {
        VideoTrimSplitActivity activity = Robolectric.buildActivity(VideoTrimSplitActivity.class,
                new Intent().putExtra("type", "Cut").putExtra("videoPath", video.getPath())).setup().get();
        VideoTrimSplitView view = activity.findViewById(R.id.trimmer_view);
        // The start is set before the end. Under a tight limit, each setter may drag the other
        // mark, so the order decides the final range.
        view.setStartPosition(start);
        view.setEndPosition(end);
        return activity;
    }

    private File run(VideoTrimSplitActivity activity, int button) {
        activity.findViewById(button).performClick();
        TestMedia.waitFor(activity::isFinishing, 30000);
        // Finishing marks the job as done. The output path is read from the result rather than
        // searched for on disk.
        return new File(shadowOf(activity).getResultIntent().getStringExtra("outputFile"));
    }

    /** J4 from the hub (type Cut): Trim keeps the range, Cut drops it, Split writes both sides of the start. */
    @Test
    public void trimCutAndSplit() {
        File clip = TestMedia.clip(new File(root, "Movies"), "in.mp4", 320, 240, 6, true);

        // The range 2000–4500 on a 6 s clip: Trim keeps 4.5 − 2 = 2.5 s.
        File trimmed = run(open(clip, 2000, 4500), R.id.btn_trim);
        assertEquals(hidden.getAbsolutePath(), trimmed.getParent());
        assertEquals(2.5, TestMedia.duration(trimmed), 0.1);
        assertEquals("video trim completed！", ShadowToast.getTextOfLatestToast());

        File cut = run(open(clip, 2000, 4500), R.id.btn_cut);
        // Cut removes the 2.5 s range and keeps 6 − 2.5 = 3.5 s, with a slightly wider tolerance
        // for the join.
        assertEquals(3.5, TestMedia.duration(cut), 0.15);
        assertTrue(TestMedia.hasAudio(cut));

        File first = run(open(clip, 2000, 4500), R.id.btn_split);
        assertEquals(2.0, TestMedia.duration(first), 0.1);
        // Split names the part before the start _1 (0–2 s) and the part after it _2 (2–6 s), so
        // the second file is found by swapping the suffix.
        File second = new File(first.getPath().replace("_1.mp4", "_2.mp4"));
        assertEquals(4.0, TestMedia.duration(second), 0.1);
    }

    /** A range touching either end of the clip is a single part to keep. */
    @Test
    public void cutAtTheEdgesKeepsTheOtherSide() {
        File clip = TestMedia.clip(new File(root, "Movies"), "in.mp4", 160, 120, 4, false);
        // Cutting 0–1000 from a 4 s clip leaves 3 s, and cutting 1500–4000 leaves 1.5 s. In each
        // case only one side remains.
        assertEquals(3.0, TestMedia.duration(run(open(clip, 0, 1000), R.id.btn_cut)), 0.1);
        assertEquals(1.5, TestMedia.duration(run(open(clip, 1500, 4000), R.id.btn_cut)), 0.1);
    }

    /** The range is never longer than MAX_SHOOT_DURATION: moving one end drags the other. */
    @Test
    public void rangeKeepsTheLimit() {
        VideoTrimmerUtil.MAX_SHOOT_DURATION = 2000;
        File clip = TestMedia.clip(new File(root, "Movies"), "in.mp4", 160, 120, 5, false);
        // The limit is 2000. Setting the end to 4000 after the start was set to 0 drags the start
        // to 4000 − 2000 = 2000.
        VideoTrimSplitActivity activity = open(clip, 0, 4000);
        VideoTrimSplitView view = activity.findViewById(R.id.trimmer_view);
        SeekBar start = activity.findViewById(R.id.seek_start);
        SeekBar end = activity.findViewById(R.id.seek_end);
        assertEquals(2000, start.getProgress());
        view.setStartPosition(500);
        // Moving the start to 500 pulls the end to 500 + 2000 = 2500.
        assertEquals(2500, end.getProgress());
        view.setEndPosition(5000);
        // Pushing the end to 5000 pulls the start to 3000. The range label shows the 2 s span as
        // "00:02".
        assertEquals(3000, start.getProgress());
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.txt_range_time)).getText().toString());
    }

    /** Nothing lies before a start at 0, so Split fails without writing. */
    @Test
    public void splitAtTheStartFails() {
        File clip = TestMedia.clip(new File(root, "Movies"), "in.mp4", 160, 120, 2, false);
        VideoTrimSplitActivity activity = open(clip, 0, 1000);
        activity.findViewById(R.id.btn_split).performClick();
        TestMedia.waitFor(() -> "Fail".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertFalse(activity.isFinishing());
        // hidden.list() is read only when the folder exists, so a run that never created .temp
        // also passes.
        assertFalse(hidden.exists() && hidden.list().length > 0);
    }

    /** ffmpeg failing on a broken file is reported as "Fail" and the screen stays. */
    @Test
    public void brokenFileFails() throws Exception {
        File broken = new File(root, "Movies/broken.mp4");
        broken.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        // The retriever shadow is given a 5 s duration for these random bytes, so the screen opens
        // normally and only the ffmpeg step fails.
        ShadowMediaMetadataRetriever.addMetadata(broken.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        VideoTrimSplitActivity activity = open(broken, 1000, 3000);
        activity.findViewById(R.id.btn_trim).performClick();
        TestMedia.waitFor(() -> "Fail".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(activity.isFinishing());
    }
}
