// Stand-in for the EpMedia video library (native Android code not available here): the work is
// handed to Debian's ffmpeg. EpVideo is one input video and what to do with it.
package VideoHandle;

import java.util.ArrayList;

/**
 * An input video with the pictures to lay over it. This app neither clips nor filters its
 * videos, so getVideoClip() is false and getFilters() is null; EpEditor still honours them.
 */
public class EpVideo {
    private String videoPath;
    private ArrayList<EpDraw> epDraws = new ArrayList<>();

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public EpVideo addDraw(EpDraw epDraw) {
        epDraws.add(epDraw);
        return this;
    }

    public ArrayList<EpDraw> getEpDraws() {
        return epDraws;
    }

    /** Whether only a part of the video is used, from getClipStart() for getClipDuration(). */
    public boolean getVideoClip() {
        return false;
    }

    /** Seconds. */
    public float getClipStart() {
        return 0;
    }

    /** Seconds. */
    public float getClipDuration() {
        return 0;
    }

    /** The video's own filter chain (no trailing comma), or null when it has none. */
    public StringBuilder getFilters() {
        return null;
    }
}
