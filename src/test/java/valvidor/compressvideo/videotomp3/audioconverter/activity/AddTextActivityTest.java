/*
 * Drives AddTextActivity under Robolectric with native graphics. Each test opens it on an ffmpeg
 * clip, types text through the add panel, moves or enlarges the text sticker with synthetic touch
 * gestures, and saves with the right-arrow button. The encoded result is then checked with ffprobe
 * and with raw first-frame dumps. Clicks, gestures, idling, frames and the result file come from
 * EditStickerActivityTest's helpers. Pixel checks compare the output's first frame with the
 * source's, so colours already in the test pattern are not counted as text.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.EditStickerActivityTest.click;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.EditStickerActivityTest.frame;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.EditStickerActivityTest.gesture;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.EditStickerActivityTest.idle;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.EditStickerActivityTest.prepareAtVideoSize;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.EditStickerActivityTest.result;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.EditStickerActivityTest.rgb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.function.IntBinaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextActivityTest {

    private static AddTextActivity open(File video) {
        // The path goes in the "filePath" extra; setup() takes the activity through create, start
        // and resume, and idle() then runs the main looper's posted work.
        AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class,
                new Intent().putExtra("filePath", video.getPath())).setup().get();
        idle();
        return activity;
    }

    private static void tapItem(AddTextActivity activity, int position) {
        // The holder at position must already be laid out; otherwise
        // findViewHolderForAdapterPosition returns null and this line throws.
        activity.textRecyclerview.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Pixels of the text sticker layer that are drawn at all. */
    private static int drawnPixels(View layer) {
        // A new ARGB_8888 bitmap starts fully transparent, so only what the layer draws gives
        // pixels with a non-zero alpha.
        Bitmap bitmap = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(bitmap));
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The unsigned shift leaves the alpha byte alone, so any pixel that is even
                // slightly opaque counts once.
                count += bitmap.getPixel(x, y) >>> 24 != 0 ? 1 : 0;
            }
        }
        return count;
    }

    /** J10: typed text in a picked colour and font is placed, moved, enlarged and burnt in. */
    @Test
    public void textIsPlacedAndBurntIn() throws Exception {
        File source = EditStickerActivityTest.clip();
        AddTextActivity activity = open(source);
        click(activity, R.id.btn_add);
        assertEquals(View.VISIBLE, activity.loutAddText.getVisibility());
        assertEquals(3, activity.textRecyclerview.getAdapter().getItemCount());
        activity.edtTextAdd.setText("HELLO");
        click(activity, R.id.lout_color);
        // Position 2 of the colour list; the next assert checks that it set opaque red.
        tapItem(activity, 2);
        assertEquals(0xFFFF0000, activity.edtTextAdd.getCurrentTextColor());
        click(activity, R.id.lout_textstyle);
        // Position 1 of the text-style list picks a font for the same text.
        tapItem(activity, 1);
        click(activity, R.id.iv_done_text);
        assertEquals(View.GONE, activity.loutAddText.getVisibility());
        assertNotNull(activity.sticker);

        // Drag the text by (-20, 30) from where it was put, then pull its zoom icon (right-bottom
        // corner) twice as far from its centre: twice the size.
        float[] at = activity.sticker.getMappedBoundPoints();
        // Points 0,1 and 6,7 are opposite corners (left-top and right-bottom), so their midpoint
        // is the centre; for example, x of 100 and 200 gives a centre of 150.
        float cx = (at[0] + at[6]) / 2;
        float cy = (at[1] + at[7]) / 2;
        gesture(activity.stickerView, cx, cy, cx - 20, cy + 30, cx - 20, cy + 30);
        cx -= 20;
        cy += 30;
        // After the drag, the right-bottom corner sits at (at[6] - 20, at[7] + 30), so these are
        // half the width and height measured from the new centre: with at[6] = 200 and the new cx
        // = 130, hw = 50.
        float hw = at[6] - cx - 20;
        float hh = at[7] - cy + 30;
        // The gesture moves from the corner to twice the distance from the centre, so the text
        // then spans cx ± 2hw by cy ± 2hh; the repeated last point gives one move and then the up.
        gesture(activity.stickerView, cx + hw, cy + hh, cx + 2 * hw, cy + 2 * hh, cx + 2 * hw, cy + 2 * hh);

        click(activity, R.id.iv_right);
        TestMedia.waitFor(activity::isFinishing, 60000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File out = new File(shadowOf(activity).getResultIntent().getStringExtra("outputFile"));
        assertArrayEquals(new int[]{320, 240}, TestMedia.size(out));

        // Red pixels in the text's new box on the frame that were not red in the source.
        float sx = 320f / activity.loutMain.getWidth();
        float sy = 240f / activity.loutMain.getHeight();
        byte[] before = frame(source);
        byte[] after = frame(out);
        int red = 0;
        for (int y = Math.max(0, (int) ((cy - 2 * hh) * sy)); y < Math.min(240, (cy + 2 * hh) * sy); y++) {
            for (int x = Math.max(0, (int) ((cx - 2 * hw) * sx)); x < Math.min(320, (cx + 2 * hw) * sx); x++) {
                int[] now = rgb(after, 320, x, y);
                int[] was = rgb(before, 320, x, y);
                // A pixel counts only if it is strongly red now and was not strongly red in the
                // source, because the test pattern has red areas of its own.
                if (now[0] > 150 && now[1] < 100 && now[2] < 100 && !(was[0] > 150 && was[1] < 100 && was[2] < 100)) {
                    red++;
                }
            }
        }
        assertTrue("red text pixels: " + red, red > 20);
    }

    /**
     * The box {left, top, right, bottom} of the black pixels that the frame before (null: none) had not
     * within 2 px: re-encoding moves the edges of the test pattern's own black a little.
     */
    private static int[] blackBox(int width, int height, IntBinaryOperator now, IntBinaryOperator was) {
        // The box starts inverted, so a search that finds nothing returns {width, height, -1, -1};
        // each match widens it with min and max.
        int[] box = {width, height, -1, -1};
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean wasBlack = false;
                // When was is null, the loop condition fails at once and wasBlack stays false, so
                // every black pixel counts. Otherwise the 5x5 neighbourhood is clamped at the
                // frame's edges.
                for (int i = Math.max(0, x - 2); was != null && i <= Math.min(width - 1, x + 2); i++) {
                    for (int j = Math.max(0, y - 2); j <= Math.min(height - 1, y + 2); j++) {
                        wasBlack |= isBlack(was.applyAsInt(i, j));
                    }
                }
                if (isBlack(now.applyAsInt(x, y)) && !wasBlack) {
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }

    private static boolean isBlack(int argb) {
        // Black here means alpha above 200 and each of red, green and blue below 60.
        return argb >>> 24 > 200 && (argb >> 16 & 0xff) < 60 && (argb >> 8 & 0xff) < 60 && (argb & 0xff) < 60;
    }

    private static int pixel(byte[] frame, int x, int y) {
        // The frame is read as 480 pixels wide, so this helper only suits the 480x320 clip; the
        // result is an opaque ARGB int.
        int[] c = rgb(frame, 480, x, y);
        return 0xff000000 | c[0] << 16 | c[1] << 8 | c[2];
    }

    /**
     * A 480x320 video shown at its aspect: black text placed on the picture's bottom-right corner is
     * burnt in on the frame's bottom-right corner, scaled evenly by 1.5.
     */
    @Test
    public void textOnThePictureCornerLandsOnTheFrameCorner() throws Exception {
        File source = TestMedia.clip(new File(Environment.getExternalStorageDirectory(), "Movies"), "wide.mp4", 480, 320, 1, true);
        AddTextActivity activity = open(source);
        prepareAtVideoSize(activity.videoView, 480, 320);
        // The 480x320 picture is shown 213 px tall, which is 320 * 320 / 480 = 213.3, so view
        // pixels scale to frame pixels by 1.5.
        assertEquals(213, activity.loutMain.getHeight(), 1);
        click(activity, R.id.btn_add);
        activity.edtTextAdd.setText("HELLO");
        click(activity, R.id.lout_color);
        // Colour position 1 gives the black text that blackBox looks for.
        tapItem(activity, 1);
        click(activity, R.id.iv_done_text);
        View layer = activity.loutMain;
        Bitmap shown = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(shown));
        // With no earlier frame given, every black pixel in the drawn layer is taken as text.
        int[] text = blackBox(shown.getWidth(), shown.getHeight(), shown::getPixel, null);
        float x = (text[0] + text[2]) / 2f;
        float y = (text[1] + text[3]) / 2f;
        // These offsets move the text's right-bottom edge onto the layer's last pixel: with a
        // width of 320 and text[2] = 200, dx = 119.
        float dx = layer.getWidth() - 1 - text[2];
        float dy = layer.getHeight() - 1 - text[3];
        gesture(activity.stickerView, x, y, x + dx, y + dy, x + dx, y + dy);

        click(activity, R.id.iv_right);
        File out = result(activity);
        assertArrayEquals(new int[]{480, 320}, TestMedia.size(out));
        byte[] before = frame(source);
        byte[] after = frame(out);
        int[] burnt = blackBox(480, 320, (px, py) -> pixel(after, px, py), (px, py) -> pixel(before, px, py));
        // The expected box is the moved left-top scaled by 1.5, ending at the frame's last pixel:
        // text[0] = 150 with dx = 119 gives round(403.5) = 404. Each edge is allowed 4 px.
        int[] expected = {Math.round((text[0] + dx) * 1.5f), Math.round((text[1] + dy) * 1.5f), 479, 319};
        String where = Arrays.toString(burnt) + " expected " + Arrays.toString(expected);
        for (int i = 0; i < 4; i++) {
            assertEquals(where, expected[i], burnt[i], 4);
        }
    }

    /** A portrait phone video keeps its shown size, 240x320, with the text burnt in. */
    @Test
    public void portraitVideoKeepsItsShownSize() {
        // The portrait clip is stored as 320x240 with rotation 90, so the output must come out as
        // 240x320.
        AddTextActivity activity = open(EditStickerActivityTest.portraitClip());
        click(activity, R.id.btn_add);
        activity.edtTextAdd.setText("Hi");
        click(activity, R.id.iv_done_text);
        click(activity, R.id.iv_right);
        assertArrayEquals(new int[]{240, 320}, TestMedia.size(result(activity)));
    }

    /** Empty text adds nothing and opens no colours; the delete icon removes a placed text. */
    @Test
    public void emptyTextAndDeleteIcon() {
        AddTextActivity activity = open(EditStickerActivityTest.clip());
        click(activity, R.id.btn_add);
        click(activity, R.id.iv_done_text);
        // Done with empty text creates no sticker and leaves the panel open.
        assertNull(activity.sticker);
        assertEquals(View.VISIBLE, activity.loutAddText.getVisibility());
        // Clearing old toasts makes the next check see only the one raised by the colour click.
        ShadowToast.reset();
        click(activity, R.id.lout_color);
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());

        activity.edtTextAdd.setText("Hi");
        click(activity, R.id.iv_done_text);
        assertTrue(drawnPixels(activity.stickerView) > 0);
        // The delete icon sits on the text's left-top corner.
        float[] at = activity.sticker.getMappedBoundPoints();
        // Two points make a down and then an up on the delete icon, with no move in between.
        gesture(activity.stickerView, at[0], at[1], at[0], at[1]);
        assertEquals(0, drawnPixels(activity.stickerView));
    }
}
