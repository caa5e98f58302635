package valvidor.compressvideo.videotomp3.audioconverter.stickerview;

import android.view.MotionEvent;

/**
 * What a BitmapStickerIcon does with the touch that began on it.
 */
public interface StickerIconEvent {
    void onActionDown(TextStickerView stickerView, MotionEvent event);

    void onActionMove(TextStickerView stickerView, MotionEvent event);

    void onActionUp(TextStickerView stickerView, MotionEvent event);
}
