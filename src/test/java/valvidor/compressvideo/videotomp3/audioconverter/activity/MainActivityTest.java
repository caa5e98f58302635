/*
 * Robolectric tests of the home screen. One test shows the activity, draws its whole window with
 * native graphics into target/home.png and gathers every visible text, so a run can be checked by
 * eye or by assertion. The other test checks the service started during setup and the intent that
 * each entry tile sends.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.Util.ImageSaveService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** The README's start command: draws the home screen into target/home.png and prints its texts. */
    @Test
    public void start() throws Exception {
        // visible() attaches the window, so the decor view gets a real width and height;
        // Bitmap.createBitmap throws when either size is zero.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class-level NATIVE graphics mode is what makes this draw real pixels into the bitmap
        // rather than a blank one.
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        // Creates the target folder when it is missing, since FileOutputStream cannot create
        // parent folders.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + png.getAbsolutePath() + ": " + String.join(" | ", texts));
        assertTrue(texts.contains("My Collection"));
    }

    @Test
    public void entriesOpenTheirFlowsAndTheEmojiServiceStarts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup must already have started the emoji-saving service; getNextStartedService takes it
        // off the shadow's queue.
        assertEquals(ImageSaveService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // ids and types are parallel arrays, so tile i must send type i; for example the cut tile
        // sends "Cut".
        int[] ids = {R.id.lout_edit_video, R.id.lout_cut_video, R.id.lout_cut_compress};
        String[] types = {"Main", "Cut", "Cut_Compress"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // Each getNextStartedActivity call takes one intent off the queue, so each pass sees
            // only the intent from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SelectVideoActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getStringExtra("type"));
        }
        activity.findViewById(R.id.lout_my_collection).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCollectionActivity.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the check, where a default of 0 would pass by
        // chance.
        assertEquals(0, started.getIntExtra("tabPos", -1));
    }

    /**
     * Walks the view tree depth first and keeps the non-empty text of each shown TextView. Buttons
     * extend TextView, so their labels are collected as well.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
