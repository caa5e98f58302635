package valvidor.compressvideo.videotomp3.audioconverter.interfaces;

import android.view.View;

/**
 * A row's share or delete button: the row position and "Share" or "Delete".
 */
public interface VideoShareDelete {
    void VideoShareDelete(View view, int position, String type);
}
