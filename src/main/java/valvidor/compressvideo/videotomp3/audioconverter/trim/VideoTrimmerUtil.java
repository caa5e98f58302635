package valvidor.compressvideo.videotomp3.audioconverter.trim;

import java.util.Locale;

/**
 * Limits shared by the trim views. Pickers set both from the clip they open.
 */
public class VideoTrimmerUtil {

    /** Longest range that may be chosen, in seconds. */
    public static int VIDEO_MAX_TIME = 60 * 60;

    /** Longest range that may be chosen, in milliseconds. */
    public static long MAX_SHOOT_DURATION = VIDEO_MAX_TIME * 1000L;

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String convertSecondsToTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
