package valvidor.compressvideo.videotomp3.audioconverter.interfaces;

import java.io.File;

/**
 * Steps of a multi-file ffmpeg job: progress messages, one success per finished file (with the
 * action that made it), failure, ffmpeg missing, and the end.
 */
public interface OptiFFMpegCallback {
    void onProgress(String message);

    void onSuccess(File file, String action);

    void onFailure(Exception exception);

    void onNotAvailable(Exception exception);

    void onFinish();
}
