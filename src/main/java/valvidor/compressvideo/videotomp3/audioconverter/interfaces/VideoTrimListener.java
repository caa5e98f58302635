package valvidor.compressvideo.videotomp3.audioconverter.interfaces;

/**
 * Events of a trim view. The calls may come from a background thread.
 */
public interface VideoTrimListener {

    void onStartTrim();

    /**
     * url is the written file; typeConverter is "Trim", "Cut" or "Split", or "Fail" when ffmpeg failed.
     */
    void onFinishTrim(String url, String typeConverter);

    void onCancel();
}
