package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;
import valvidor.compressvideo.videotomp3.audioconverter.Util.ImageSaveService;
import valvidor.compressvideo.videotomp3.audioconverter.stickerview.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditStickerActivityTest {

    /** What MainActivity does at start: the service writes the emoji files. */
    @Before
    public void saveEmoji() {
        Robolectric.buildService(ImageSaveService.class).create().startCommand(0, 1);
        TestMedia.waitFor(() -> ImageSaveService.isComplete, 30000);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Sends a touch gesture through the view: down at the first point, moves, up at the last. */
    static void gesture(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        idle();
    }

    /** The first frame of a video as rgb24 bytes (ffmpeg). */
    static byte[] frame(File video) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video.getPath(), "-vframes", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(bytes);
        }
        assertEquals(0, p.waitFor());
        return bytes.toByteArray();
    }

    static int[] rgb(byte[] frame, int width, int x, int y) {
        int i = 3 * (y * width + x);
        return new int[]{frame[i] & 0xff, frame[i + 1] & 0xff, frame[i + 2] & 0xff};
    }

    static boolean near(int[] a, int colour) {
        int[] b = {(colour >> 16) & 0xff, (colour >> 8) & 0xff, colour & 0xff};
        return Math.abs(a[0] - b[0]) < 40 && Math.abs(a[1] - b[1]) < 40 && Math.abs(a[2] - b[2]) < 40;
    }

    /**
     * What a device's player does once it knows the video's size: the preview measures itself to the
     * video's aspect, then onPrepared runs.
     */
    static void prepareAtVideoSize(VideoView view, int width, int height) {
        ReflectionHelpers.setField(view, "mVideoWidth", width);
        ReflectionHelpers.setField(view, "mVideoHeight", height);
        view.requestLayout();
        idle();
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        idle();
    }

    static File clip() {
        return TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Movies"), "in.mp4", 320, 240, 1, true);
    }

    /** A phone's portrait video: 320x240 stored, with a rotation of 90 that players apply. */
    static File portraitClip() {
        File portrait = new File(Environment.getExternalStorageDirectory(), "Movies/portrait.mp4");
        TestMedia.run("ffmpeg", "-v", "error", "-i", clip().getPath(), "-c", "copy", "-metadata:s:v:0", "rotate=90", portrait.getPath());
        TestMedia.register(portrait);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(portrait.getPath()), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        return portrait;
    }

    static File result(Activity activity) {
        TestMedia.waitFor(activity::isFinishing, 60000);
        return new File(shadowOf(activity).getResultIntent().getStringExtra("outputFile"));
    }

    private static EditStickerActivity open(File video) {
        EditStickerActivity activity = Robolectric.buildActivity(EditStickerActivity.class,
                new Intent().putExtra("filePath", video.getPath())).setup().get();
        TestMedia.waitFor(() -> activity.recyclerView.getAdapter() != null, 10000);
        return activity;
    }

    /** Opens the picker and taps the emoji tile at position. */
    private static StickerView pick(EditStickerActivity activity, int position) {
        click(activity, R.id.btn_add);
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        assertEquals(View.GONE, activity.loutStickerSelect.getVisibility());
        return activity.stickerArrayList.get(activity.stickerArrayList.size() - 1);
    }

    /** J9: an emoji from the service's files, moved and enlarged, is burnt in where it was left. */
    @Test
    public void emojiIsPlacedAndBurntIn() throws Exception {
        File source = clip();
        EditStickerActivity activity = open(source);
        assertEquals(50, activity.recyclerView.getAdapter().getItemCount());
        StickerView sticker = pick(activity, 0);
        assertEquals(ImageSaveService.emojiList.get(0), sticker.filePath);
        int colour = BitmapFactory.decodeFile(sticker.filePath).getPixel(32, 32);

        // The 64 px emoji starts in the middle; drag it a quarter of the way in, then pull its scale
        // handle (on its right-bottom corner) twice as far from its centre: 128 px wide.
        float w = activity.loutMain.getWidth();
        float h = activity.loutMain.getHeight();
        gesture(sticker, w / 2, h / 2, w / 4, h / 4, w / 4, h / 4);
        gesture(sticker, w / 4 + 31, h / 4 + 31, w / 4 + 62, h / 4 + 62, w / 4 + 62, h / 4 + 62);

        ShadowToast.reset();
        click(activity, R.id.iv_right);
        TestMedia.waitFor(activity::isFinishing, 60000);
        assertEquals("Sticker add successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File out = new File(shadowOf(activity).getResultIntent().getStringExtra("outputFile"));
        assertArrayEquals(new int[]{320, 240}, TestMedia.size(out));

        // The layer is stretched over the frame: view x maps to x * 320 / w, y to y * 240 / h.
        byte[] before = frame(source);
        byte[] after = frame(out);
        int cx = 80, cy = 60;
        int edge = (int) ((w / 4 + 48) * 320 / w);
        assertTrue(near(rgb(after, 320, cx, cy), colour));
        assertFalse(near(rgb(before, 320, cx, cy), colour));
        assertTrue("enlarged", near(rgb(after, 320, edge, cy), colour));
        assertFalse("moved away", near(rgb(after, 320, 160, 120), colour));
    }

    /**
     * A 480x320 video shown at its aspect: an emoji placed on the picture's top-left corner is burnt
     * in on the frame's top-left corner, scaled evenly (64 px on a 320 px wide picture: 96 px).
     */
    @Test
    public void emojiOnThePictureCornerLandsOnTheFrameCorner() throws Exception {
        File source = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Movies"), "wide.mp4", 480, 320, 1, true);
        EditStickerActivity activity = open(source);
        prepareAtVideoSize(activity.videoView, 480, 320);
        assertEquals(320, activity.loutMain.getWidth());
        assertEquals(213, activity.loutMain.getHeight(), 1);
        StickerView sticker = pick(activity, 0);
        int colour = BitmapFactory.decodeFile(sticker.filePath).getPixel(32, 32);
        float w = activity.loutMain.getWidth();
        float h = activity.loutMain.getHeight();
        gesture(sticker, w / 2, h / 2, 32, 32, 32, 32);

        click(activity, R.id.iv_right);
        File out = result(activity);
        assertArrayEquals(new int[]{480, 320}, TestMedia.size(out));
        byte[] before = frame(source);
        byte[] after = frame(out);
        // The burnt-in disc: centre 48,48, radius 48.
        for (int[] in : new int[][]{{48, 48}, {6, 48}, {90, 48}, {48, 6}, {48, 90}}) {
            assertTrue(in[0] + "," + in[1], near(rgb(after, 480, in[0], in[1]), colour));
        }
        for (int[] p : new int[][]{{104, 48}, {48, 104}, {240, 160}}) {
            int[] was = rgb(before, 480, p[0], p[1]);
            assertTrue(p[0] + "," + p[1], near(rgb(after, 480, p[0], p[1]), was[0] << 16 | was[1] << 8 | was[2]));
        }
    }

    /** A portrait phone video keeps its shown size, 240x320, with the sticker burnt in. */
    @Test
    public void portraitVideoKeepsItsShownSize() {
        EditStickerActivity activity = open(portraitClip());
        pick(activity, 0);
        click(activity, R.id.iv_right);
        assertArrayEquals(new int[]{240, 320}, TestMedia.size(result(activity)));
    }

    /** Handles work only in edit mode; deleting every sticker leaves Save with nothing to do. */
    @Test
    public void deleteHandleAndNoSticker() {
        EditStickerActivity activity = open(clip());
        ShadowToast.reset();
        click(activity, R.id.iv_right);
        assertEquals("please add sticker", ShadowToast.getTextOfLatestToast());

        StickerView first = pick(activity, 0);
        StickerView second = pick(activity, 1);
        float w = activity.loutMain.getWidth();
        float h = activity.loutMain.getHeight();
        // Move the second (on top, in edit) aside, uncovering the first.
        gesture(activity.loutMain, w / 2, h / 2, w / 4, h / 4, w / 4, h / 4);
        // The first is out of edit mode: a tap just inside its delete corner selects it and deletes
        // nothing; a second tap deletes it.
        float cornerX = w / 2 - 30;
        float cornerY = h / 2 - 30;
        gesture(activity.loutMain, cornerX, cornerY, cornerX, cornerY);
        assertEquals(2, activity.stickerArrayList.size());
        gesture(activity.loutMain, cornerX, cornerY, cornerX, cornerY);
        assertEquals(1, activity.stickerArrayList.size());
        assertEquals(second, activity.stickerArrayList.get(0));
        assertEquals(-1, activity.loutMain.indexOfChild(first));

        // The second is no longer in edit mode either: select it, then delete it.
        gesture(activity.loutMain, w / 4 - 30, h / 4 - 30, w / 4 - 30, h / 4 - 30);
        gesture(activity.loutMain, w / 4 - 30, h / 4 - 30, w / 4 - 30, h / 4 - 30);
        assertTrue(activity.stickerArrayList.isEmpty());

        click(activity, R.id.iv_right);
        assertEquals("please add sticker", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.lout_main));
    }
}
