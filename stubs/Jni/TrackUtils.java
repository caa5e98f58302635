// Stand-in for the EpMedia video library (native Android code not available here): the work is
// handed to Debian's ffmpeg. This part only reads the tracks Android's MediaExtractor reports.
package Jni;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class TrackUtils {

    /** Selects the first audio track and returns its index, or -1 when there is none. */
    public static int selectAudioTrack(MediaExtractor mediaExtractor) {
        for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
            String mime = mediaExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                mediaExtractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }
}
