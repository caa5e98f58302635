// Stand-in for the EpMedia video library (native Android code not available here): the work is
// handed to Debian's ffmpeg. The duration is read through Android's MediaMetadataRetriever, the
// same reader the app's screens use, so all agree on a file's length (under Robolectric that is
// what the tests register for the file).
package Jni;

import android.media.MediaMetadataRetriever;

public class VideoUitls {

    /** The file's duration in microseconds, or 0 when it cannot be read. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
