// Stand-in for the EpMedia video library (native Android code not available here): the work is
// handed to Debian's ffmpeg. EpDraw is a picture laid over a video.
package VideoHandle;

/**
 * A picture file drawn over the video at picX, picY (pixels of the source frame, top-left origin),
 * scaled to picWidth x picHeight. An animated picture (a GIF) loops for the length of the video.
 */
public class EpDraw {
    private String picPath;
    private int picX;
    private int picY;
    private int picWidth;
    private int picHeight;
    private boolean isAnimation;

    public EpDraw(String picPath, int picX, int picY, int picWidth, int picHeight, boolean isAnimation) {
        this.picPath = picPath;
        this.picX = picX;
        this.picY = picY;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.isAnimation = isAnimation;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getPicX() {
        return picX;
    }

    public int getPicY() {
        return picY;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    /**
     * Filters run on the picture before it is scaled, each followed by a comma. This app sets
     * none, so it is empty.
     */
    public String getPicFilter() {
        return "";
    }

    /**
     * The overlay's time range as overlay options (":enable=..."). This app sets none, so the
     * picture shows for the whole video and this is empty.
     */
    public String getTime() {
        return "";
    }
}
