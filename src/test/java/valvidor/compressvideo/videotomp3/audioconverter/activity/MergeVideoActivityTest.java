package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The larger clip comes second, so the output size can only come from the largest one.
        File first = TestMedia.clip(movies, "a.mp4", 320, 240, 1, true);
        File second = TestMedia.clip(movies, "b.mp4", 640, 360, 2, true);
        MergeVideoActivity activity = Robolectric.buildActivity(MergeVideoActivity.class,
                new Intent().putExtra("trimVideo", first.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("fileName", second.getPath()));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_save).performClick();
        TestMedia.waitFor(activity::isFinishing, 60000);
        assertEquals("Videos merged successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File out = new File(shadowOf(activity).getResultIntent().getStringExtra("outputFile"));
        assertArrayEquals(new int[]{640, 360}, TestMedia.size(out));
        assertEquals(3.0, TestMedia.duration(out), 0.2);
        assertTrue(TestMedia.hasAudio(out));
    }
}
