package valvidor.compressvideo.videotomp3.audioconverter.stickerview;

import android.view.MotionEvent;

/**
 * Removes the current sticker when the touch on the icon ends.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(TextStickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(TextStickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(TextStickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
