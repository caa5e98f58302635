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
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class CompressionOptionsActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CompressionOptionsActivity open(File video) {
        CompressionOptionsActivity activity = Robolectric.buildActivity(CompressionOptionsActivity.class,
                new Intent().putExtra("trimVideo", video.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File result(Activity activity) {
        TestMedia.waitFor(activity::isFinishing, 60000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Video is compressed successfully", ShadowToast.getTextOfLatestToast());
        return new File(shadowOf(activity).getResultIntent().getStringExtra("outputFile"));
    }

    private static File hiddenFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Video Compressor/.temp");
    }

    /** J6: a preset tile gives an mp4 of its size, sound kept, in the hidden folder. */
    @Test
    public void presetGivesThatSizeWithAudio() {
        CompressionOptionsActivity activity = open(TestMedia.clip(tmp.getRoot(), "in.mp4", 640, 360, 1, true));
        // The third tile is the 85 % preset.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        click(activity, R.id.btn_compress_video);

        File out = result(activity);
        assertEquals(hiddenFolder(), out.getParentFile());
        assertArrayEquals(new int[]{544, 306}, TestMedia.size(out));
        assertTrue(TestMedia.hasAudio(out));
    }

    /** J6: the custom panel's size wins over the preset; Mute returns a copy without audio. */
    @Test
    public void customSizeMutedLeavesOnlyTheSilentCopy() {
        CompressionOptionsActivity activity = open(TestMedia.clip(tmp.getRoot(), "in.mp4", 640, 360, 1, true));
        click(activity, R.id.btn_Custom);
        // Progress 40 is 50 % of the source.
        ((SeekBar) activity.findViewById(R.id.seek_resolution)).setProgress(40);
        ((Switch) activity.findViewById(R.id.switch_mute)).setChecked(true);
        click(activity, R.id.btn_compress_video);

        File out = result(activity);
        assertArrayEquals(new int[]{320, 180}, TestMedia.size(out));
        assertFalse(TestMedia.hasAudio(out));
        // The sized copy with sound was only a step on the way.
        assertArrayEquals(new String[]{out.getName()}, hiddenFolder().list());
    }
}
