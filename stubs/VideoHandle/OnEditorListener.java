// Stand-in for the EpMedia video library (native Android code not available here): the work is
// handed to Debian's ffmpeg. This is the callback every edit reports to.
package VideoHandle;

/**
 * Called on the background thread that ran ffmpeg: onSuccess only when ffmpeg exited with 0,
 * onFailure otherwise, onProgress (0..1) as ffmpeg reports the time it has reached.
 */
public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
