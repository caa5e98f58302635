/*
 * Tests the result screen reached after saving. Each test opens it through the open helper with an
 * int type (1 for video, 2 for audio) and a file path under "VideoFile". The tests check the name
 * shown, the share chooser and its content Uri, which collection tab opens, and the home button.
 * Clicks are checked through the next Intent the activity starts.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Builds a fresh activity each call so a test can consume one started Intent per instance. The
     * "type" extra is an int here, not the string form the other screens use.
     */
    private ShareActivity open(int type, File file) {
        Intent intent = new Intent().putExtra("type", type).putExtra("VideoFile", file.getPath());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void sharesTheVideoThroughTheChooserAndOpensTheVideoTab() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Video Compressor");
        // The file must exist under the "Video Compressor" folder because the shared Uri path is
        // expected to end with that folder and name.
        File video = TestMedia.clip(folder, "video_1.mp4", 320, 240, 1, true);
        ShareActivity activity = open(1, video);
        assertEquals("video_1.mp4", ((TextView) activity.findViewById(R.id.txt_file_name)).getText().toString());

        activity.findViewById(R.id.txt_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND Intent in EXTRA_INTENT, so the send details are
        // read from inside it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        // The read-grant flag must be set, or a receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus ".provider", meaning the file goes through the
        // app's content provider rather than as a file path.
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Video Compressor/video_1.mp4"));

        activity.findViewById(R.id.txt_my_collection).performClick();
        Intent collection = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCollectionActivity.class.getName(), collection.getComponent().getClassName());
        // Video type opens the collection at tab 0. The -1 default makes a missing extra fail
        // instead of passing as 0.
        assertEquals(0, collection.getIntExtra("tabPos", -1));
    }

    @Test
    public void audioOpensTheAudioTabAndHomeGoesToTheStart() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Video Compressor");
        File audio = TestMedia.mp3(folder, "audio_1.mp3", 1);
        ShareActivity activity = open(2, audio);
        activity.findViewById(R.id.txt_my_collection).performClick();
        // Audio type (2) opens the collection at tab 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("tabPos", -1));

        // A new instance is opened so the home click is checked on its own, without the Intent
        // already taken from the first one.
        activity = open(2, audio);
        activity.findViewById(R.id.txt_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
