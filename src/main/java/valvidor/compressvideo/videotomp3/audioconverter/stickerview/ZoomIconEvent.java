package valvidor.compressvideo.videotomp3.audioconverter.stickerview;

import android.view.MotionEvent;

/**
 * Scales the current sticker about its centre while the icon is dragged.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(TextStickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(TextStickerView stickerView, MotionEvent event) {
        stickerView.zoomCurrentSticker(event);
    }

    @Override
    public void onActionUp(TextStickerView stickerView, MotionEvent event) {
        stickerView.zoomFinished();
    }
}
