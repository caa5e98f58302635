/*
 * Drives CompressionOptionsActivity under Robolectric on clips that TestMedia makes and registers.
 * Each test picks a preset tile or the custom panel's resolution, bit-rate or mute controls,
 * presses compress, and checks the finished file with ffprobe: its folder, size, audio and length.
 * The last test walks Cut & Compress from MainActivity through the video picker and the trimmer.
 * Each activity's result is handed back by hand with receiveResult, and whatever home starts next
 * is then inspected.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;
import valvidor.compressvideo.videotomp3.audioconverter.customView.VideoTrimmerView;

@RunWith(RobolectricTestRunner.class)
public class CompressionOptionsActivityTest {

    /**
     * Each test gets a fresh folder for its input clips, deleted afterwards.
     */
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

    /**
     * Waits up to 60 s for the activity to finish, then requires RESULT_OK and the success toast
     * before reading the "outputFile" extra.
     */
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
        // 85 % of 640x360 is 544x306.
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
        // Half of 640x360 is 320x180.
        assertArrayEquals(new int[]{320, 180}, TestMedia.size(out));
        assertFalse(TestMedia.hasAudio(out));
        // The sized copy with sound was only a step on the way.
        assertArrayEquals(new String[]{out.getName()}, hiddenFolder().list());
    }

    /** The custom bit-rate bar sets the size: 10 % of a 17 Mbit/s video is encoded at 1 Mbit/s. */
    @Test
    public void customBitRateSetsTheSize() {
        File noise = new File(tmp.getRoot(), "noise.mp4");
        // Per-pixel random luma is hard to compress, so the source stays large at its requested
        // bit-rate; it is then registered so the shadows know its duration and size.
        TestMedia.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "nullsrc=s=320x240:d=1,geq=random(1)*255:128:128",
                "-pix_fmt", "yuv420p", "-b:v", "15M", noise.getPath());
        TestMedia.register(noise);
        CompressionOptionsActivity activity = open(noise);
        click(activity, R.id.btn_Custom);
        ((SeekBar) activity.findViewById(R.id.seek_bit_rate)).setProgress(0);
        click(activity, R.id.btn_compress_video);
        long size = result(activity).length();
        // The output must be under a fifth of the source's byte size.
        assertTrue(size + " of " + noise.length(), size < noise.length() / 5);
    }

    /**
     * Home's Cut & Compress through the picker and the trimmer to the options screen, with the result
     * handed back as Android does (the trimmer forwards it). choose sets the options; null backs out.
     * Gives the share screen's intent, or null when home opened none.
     */
    private static Intent cutAndCompress(MainActivity home, Consumer<CompressionOptionsActivity> choose) {
        home.findViewById(R.id.lout_cut_compress).performClick();
        // The home tile's click only records the picker's intent; the picker is then built from it
        // by hand.
        Intent toPicker = shadowOf(home).getNextStartedActivity();
        SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class, toPicker).setup().visible().get();
        RecyclerView albums = picker.findViewById(R.id.recycler_album);
        // Camera first, then the albums by name: Movies before the app folder's own.
        TestMedia.waitFor(() -> picker.findViewById(R.id.progress_bar).getVisibility() == View.GONE, 10000);
        // Position 1 is the Movies album, per the ordering above; the wait before this lets the
        // album list finish loading.
        albums.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView videos = picker.findViewById(R.id.recycler_video);
        TestMedia.waitFor(() -> videos.getChildCount() == 1, 5000);
        videos.getChildAt(0).performClick();

        Intent toTrimmer = shadowOf(picker).getNextStartedActivity();
        VideoTrimmerActivity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, toTrimmer).setup().get();
        VideoTrimmerView view = trimmer.findViewById(R.id.trimmer_view);
        // Trimming from 500 to 2500 ms keeps 2 s, which the test checks as the output's duration.
        view.setStartPosition(500);
        view.setEndPosition(2500);
        trimmer.findViewById(R.id.btn_trim).performClick();
        TestMedia.waitFor(trimmer::isFinishing, 30000);
        Intent toOptions = shadowOf(trimmer).getNextStartedActivity();
        // Because the trimmer forwards its result, the options screen's result is delivered to the
        // picker against the trimmer's request intent.
        assertTrue((toOptions.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // The trimmed file is new, so it is registered before the options screen reads it through
        // the media shadows.
        TestMedia.register(new File(toOptions.getStringExtra("trimVideo")));

        CompressionOptionsActivity options = Robolectric.buildActivity(CompressionOptionsActivity.class, toOptions).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (choose == null) {
            // A null choose presses back, so the picker gets the options screen's cancel result.
            click(options, R.id.iv_back);
        } else {
            choose.accept(options);
            click(options, R.id.btn_compress_video);
            TestMedia.waitFor(options::isFinishing, 60000);
        }
        assertTrue(options.isFinishing());
        shadowOf(picker).receiveResult(toTrimmer, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        // A picker that does not finish passed nothing on, so home has nothing to open.
        if (!picker.isFinishing()) {
            return null;
        }
        shadowOf(home).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // After home gets the picker's result, the activity it starts next is the share screen, if
        // there is one.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Cut & Compress from home: a preset and the custom size, with and without mute, each end on the
     * share screen (type 1) with the compressed video in the app folder; backing out opens none.
     */
    @Test
    public void cutAndCompressEndsOnTheShareScreen() {
        // A 3 s clip at 480x360 in Movies is the only video the picker will list.
        TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Movies"), "cake.mp4", 480, 360, 3, true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (boolean custom : new boolean[]{false, true}) {
            for (boolean mute : new boolean[]{false, true}) {
                Intent share = cutAndCompress(home, options -> {
                    if (custom) {
                        click(options, R.id.btn_Custom);
                        // Progress 40 is 50 % of the source.
                        ((SeekBar) options.findViewById(R.id.seek_resolution)).setProgress(40);
                    } else {
                        // The third tile is the 85 % preset.
                        ((RecyclerView) options.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(2).itemView.performClick();
                    }
                    ((Switch) options.findViewById(R.id.switch_mute)).setChecked(mute);
                });
                String what = (custom ? "custom" : "preset") + (mute ? " muted" : "");
                assertEquals(what, ShareActivity.class.getName(), share.getComponent().getClassName());
                assertEquals(1, share.getIntExtra("type", 0));
                File out = new File(share.getStringExtra("VideoFile"));
                assertEquals(what, MyCollectionActivityTest.appFolder(), out.getParentFile());
                // Half of 480x360 is 240x180 and 85 % is 408x306.
                assertArrayEquals(what, custom ? new int[]{240, 180} : new int[]{408, 306}, TestMedia.size(out));
                assertEquals(what, !mute, TestMedia.hasAudio(out));
                assertEquals(2, TestMedia.duration(out), 0.1);
            }
        }
        // Backing out returns null, and home starts no further activity.
        assertNull(cutAndCompress(home, null));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
