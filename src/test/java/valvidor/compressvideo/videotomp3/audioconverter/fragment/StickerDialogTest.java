/*
 * Robolectric test of StickerDialog over a plain AppCompatActivity. ImageSaveService is run first
 * so its emoji files exist; the dialog's grid gets an adapter once they are ready. The test then
 * checks the item count and file contents, and that tapping a cell passes the listener that cell's
 * bitmap and path.
 */
package valvidor.compressvideo.videotomp3.audioconverter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import androidx.appcompat.app.AppCompatActivity;

import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;
import valvidor.compressvideo.videotomp3.audioconverter.Util.ImageSaveService;

/**
 * Native graphics mode makes bitmaps decode real pixels, so sameAs compares actual images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerDialogTest {

    /** J19: the dialog lists the service's emoji; a tap hands the listener the bitmap and its path. */
    @Test
    public void tapHandsBitmapAndPath() {
        // Flags 0 and start id 1; the service fills the static emojiList.
        Robolectric.buildService(ImageSaveService.class).create().startCommand(0, 1);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StickerDialog dialog = StickerDialog.show(activity);
        Object[] picked = new Object[2];
        dialog.setOnSelectStickerListener((bitmap, path) -> {
            picked[0] = bitmap;
            picked[1] = path;
        });
        // The grid waits for the service to finish its files.
        TestMedia.waitFor(() -> dialog.recyclerView != null && dialog.recyclerView.getAdapter() != null, 30000);
        // Idling the main looper lets the grid lay out and bind its cells, so the holder at
        // position 3 exists below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(50, dialog.recyclerView.getAdapter().getItemCount());
        assertEquals(50, ImageSaveService.emojiList.size());
        for (String path : ImageSaveService.emojiList) {
            assertTrue(path, new File(path).length() > 0);
        }

        dialog.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(ImageSaveService.emojiList.get(3), picked[1]);
        Bitmap bitmap = (Bitmap) picked[0];
        // The bitmap passed on is 64 pixels wide.
        assertEquals(64, bitmap.getWidth());
        // Each emoji has its own colour: the bitmap is the tapped one's, not its neighbour's.
        assertFalse(bitmap.sameAs(BitmapFactory.decodeFile(ImageSaveService.emojiList.get(4))));
        assertTrue(bitmap.sameAs(BitmapFactory.decodeFile(ImageSaveService.emojiList.get(3))));
    }
}
