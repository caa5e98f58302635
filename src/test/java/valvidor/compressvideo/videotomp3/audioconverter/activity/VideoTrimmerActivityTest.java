/*
 * Tests the single-range trimmer that follows a pick. One test trims 1000–2500 ms of a 4 s clip
 * once for each type and checks where the result goes. Main goes to the compress hub, Cut to the
 * share screen, Cut_Compress to the compression options, and Merge returns a result. The test
 * reads the output path from the matching key and checks that it sits in the app folder and lasts
 * 1.5 s. The other test checks that cancel finishes without writing or starting anything.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;
import valvidor.compressvideo.videotomp3.audioconverter.customView.VideoTrimmerView;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerActivityTest {

    /** J3: the range is trimmed into the app folder and the result routed by type. */
    @Test
    public void trimRoutesByType() {
        File appDir = new File(Environment.getExternalStorageDirectory(), "Video Compressor");
        File clip = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Movies"), "in.mp4", 320, 240, 4, true);
        String[] types = {"Main", "Cut", "Cut_Compress", "Merge"};
        // This array runs parallel to types. A null target marks Merge, which returns a result
        // instead of starting a screen.
        Class<?>[] targets = {VideoCompressActivity.class, ShareActivity.class, CompressionOptionsActivity.class, null};
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent().putExtra("type", types[i]).putExtra("videoPath", clip.getPath());
            // Each type gets a fresh activity on the same clip, so outputs from earlier passes do
            // not affect the range.
            VideoTrimmerActivity activity = Robolectric.buildActivity(VideoTrimmerActivity.class, intent).setup().get();
            VideoTrimmerView view = activity.findViewById(R.id.trimmer_view);
            view.setStartPosition(1000);
            view.setEndPosition(2500);
            activity.findViewById(R.id.btn_trim).performClick();
            TestMedia.waitFor(activity::isFinishing, 30000);

            String url;
            if (targets[i] == null) {
                assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
                url = shadowOf(activity).getResultIntent().getStringExtra("fileName");
            } else {
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(targets[i].getName(), started.getComponent().getClassName());
                // The share screen reads the path under "VideoFile", and the hub and compression
                // options both read "trimVideo".
                url = targets[i] == ShareActivity.class ? started.getStringExtra("VideoFile") : started.getStringExtra("trimVideo");
            }
            File out = new File(url);
            assertEquals(appDir.getAbsolutePath(), out.getParent());
            // Unlike the trim/split screen, output goes to the app folder, not .temp. Its length
            // is 2.5 − 1.0 = 1.5 s.
            assertEquals(1.5, TestMedia.duration(out), 0.1);
        }
    }

    /** Cancel leaves without writing anything. */
    @Test
    public void cancelFinishes() {
        File clip = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Movies"), "in.mp4", 160, 120, 1, false);
        VideoTrimmerActivity activity = Robolectric.buildActivity(VideoTrimmerActivity.class,
                new Intent().putExtra("type", "Main").putExtra("videoPath", clip.getPath())).setup().get();
        activity.findViewById(R.id.btn_cancel).performClick();
        TestMedia.waitFor(activity::isFinishing, 2000);
        // The app folder must be empty after cancel. This assumes the folder exists at this point.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Video Compressor").list().length);
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
