/*
 * A round touch target drawn centred on one corner of the current sticker, which hands every touch
 * that begins inside it to its StickerIconEvent. TextStickerView moves it with setCentre before
 * drawing it or testing hits, choosing the corner by getPosition. With no event set, the three
 * action methods do nothing.
 */
package valvidor.compressvideo.videotomp3.audioconverter.stickerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A handle drawn on one corner of the current sticker; its event decides what a touch on it does.
 */
public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int position;
    private final float radius;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    /**
     * position is one of LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM.
     */
    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
        // Half the larger intrinsic side, so a 36x24 drawable gives 18; draw() uses it for a
        // square of side 36 and isHit for a circle of radius 18.
        this.radius = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    int getPosition() {
        return position;
    }

    void setCentre(float x, float y) {
        this.x = x;
        this.y = y;
    }

    boolean isHit(float touchX, float touchY) {
        // Distance from the centre last given to setCentre, so a stale centre tests the wrong
        // spot.
        return Math.hypot(touchX - x, touchY - y) <= radius;
    }

    void draw(Canvas canvas) {
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }

    void onActionDown(TextStickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    void onActionMove(TextStickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    void onActionUp(TextStickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
