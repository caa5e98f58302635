/*
 * A sticker layer over its child views that keeps its stickers in a list whose order is the
 * drawing order, with one current sticker. ACTION_DOWN picks an icon of the current sticker first,
 * then the topmost sticker under the touch, and sets the mode that later moves and the final up
 * follow. Drags and icon zooms rebuild the matrix each move from a copy taken at the down. Icons
 * reach back through removeCurrentSticker, zoomCurrentSticker and zoomFinished, and changes are
 * reported to the listener.
 */
package valvidor.compressvideo.videotomp3.audioconverter.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds Stickers and draws them over its children, the last added on top. A touch on a sticker
 * makes it the current one and drags it; the current one gets a border and the icons on its
 * corners, whose events run while the touch that began on them lasts. Locked, the view draws no
 * border or icons and takes no touches. Touches that hit no sticker are left to the views beneath.
 */
public class TextStickerView extends FrameLayout {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    /**
     * The last element is drawn last and so lies on top; findSticker searches from the end for
     * that reason.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The current sticker's matrix as it was at ACTION_DOWN; each move starts again from it with
     * the whole offset or scale since the down.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final int touchSlop;
    /**
     * Null before any sticker is added and after removal; no border or icons are drawn and no icon
     * can be hit while it is null.
     */
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    private PointF midPoint = new PointF();
    private float oldDistance;
    /**
     * Event time of the last click, compared with the next one to detect a double tap.
     */
    private long lastClickTime;
    private OnStickerOperationListener onStickerOperationListener;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    /**
     * Puts the sticker in the middle of the view and makes it the current one.
     */
    public void addSticker(Sticker sticker) {
        // Relies on the view's size, so before layout (width and height 0) the sticker lands up
        // and left of the origin; a 1080x600 view and a 400x200 sticker give a shift of (340,
        // 200).
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    /**
     * Puts sticker in the current one's place, with its placement.
     */
    public void replace(Sticker sticker) {
        if (handlingSticker == null) {
            return;
        }
        // Copying the placement and writing at the same index keep both the position and the
        // stacking order; the current sticker is always in the list here, so indexOf finds it.
        if (sticker != handlingSticker) {
            sticker.setMatrix(handlingSticker.getMatrix());
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            handlingSticker = sticker;
        }
        invalidate();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        // Copies the elements, so later changes to the caller's list do not reach this view.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * Constrained, a dragged sticker's centre stays inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
    }

    void removeCurrentSticker() {
        if (handlingSticker == null) {
            return;
        }
        // The listener is told after the list and the current sticker are cleared, so it sees the
        // view without the sticker.
        Sticker removed = handlingSticker;
        stickers.remove(removed);
        handlingSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(removed);
        }
        invalidate();
    }

    /**
     * Scales the current sticker about its centre by how far the touch is from that centre now,
     * against where it began on the icon.
     */
    void zoomCurrentSticker(MotionEvent event) {
        // If the touch began 100 px from the centre and is now 150 px away, scale is 1.5, applied
        // to the matrix from the down.
        float scale = (float) Math.hypot(event.getX() - midPoint.x, event.getY() - midPoint.y) / oldDistance;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
    }

    void zoomFinished() {
        // Called from the icon's up, so it runs once per zoom gesture; a cancelled gesture does
        // not call it.
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerZoomFinished(handlingSticker);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so every sticker lies over them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null && !locked) {
            float[] p = placeIcons();
            // Corners come as left-top, right-top, left-bottom, right-bottom, so the lines run 0-1
            // to 2-3, 6-7, 4-5 and back to close the outline.
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas);
            }
        }
    }

    /**
     * Moves each icon to its corner of the current sticker and returns the corners.
     */
    private float[] placeIcons() {
        float[] points = handlingSticker.getMappedBoundPoints();
        for (BitmapStickerIcon icon : icons) {
            // position * 2 is the x index of that corner: RIGHT_BOTTOM (3) reads points[6] and
            // points[7].
            icon.setCentre(points[icon.getPosition() * 2], points[icon.getPosition() * 2 + 1]);
        }
        return points;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null) {
            return null;
        }
        // The sticker may have moved since the last draw, so icons are placed again before hits
        // are tested.
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            if (icon.isHit(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Locked, the stickers do not react and FrameLayout's own handling decides the result.
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Icons are tested before stickers, so an icon that overlaps another sticker still
                // takes the touch.
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    mode = MODE_ICON;
                    midPoint = handlingSticker.getMappedCenterPoint();
                    oldDistance = (float) Math.hypot(x - midPoint.x, y - midPoint.y);
                    downMatrix.set(handlingSticker.getMatrix());
                    currentIcon.onActionDown(this, event);
                } else {
                    Sticker touched = findSticker(x, y);
                    if (touched == null) {
                        // Returning false at the down means the rest of the gesture is not sent
                        // here, so the views beneath get it.
                        return false;
                    }
                    // The touched sticker comes to the top.
                    stickers.remove(touched);
                    // Removing and adding again puts it at the end of the list, on top.
                    stickers.add(touched);
                    handlingSticker = touched;
                    mode = MODE_DRAG;
                    downMatrix.set(touched.getMatrix());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    moveMatrix.set(downMatrix);
                    // The offset is measured from the down point, not from the last move, so moves
                    // do not add up step by step.
                    moveMatrix.postTranslate(x - downX, y - downY);
                    handlingSticker.setMatrix(moveMatrix);
                    if (constrained) {
                        // Runs after the move so it corrects the new position.
                        constrainSticker(handlingSticker);
                    }
                } else if (mode == MODE_ICON) {
                    currentIcon.onActionMove(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON) {
                    currentIcon.onActionUp(this, event);
                } else if (mode == MODE_DRAG && onStickerOperationListener != null) {
                    // Travel under touchSlop counts as a click; taps at 1000 ms and 1200 ms with a
                    // 300 ms timeout give a click and then a click plus a double tap. With no
                    // listener none of this runs.
                    if (Math.hypot(x - downX, y - downY) < touchSlop) {
                        onStickerOperationListener.onStickerClicked(handlingSticker);
                        if (event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                            onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                        }
                        lastClickTime = event.getEventTime();
                    } else {
                        // Only a drag of at least touchSlop ends here.
                        onStickerOperationListener.onStickerDragFinished(handlingSticker);
                    }
                }
                mode = MODE_NONE;
                currentIcon = null;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Resets without calling the icon's up, so a cancelled zoom is not reported and a
                // cancelled delete does not remove the sticker.
                mode = MODE_NONE;
                currentIcon = null;
                return true;
        }
        return true;
    }

    private void constrainSticker(Sticker sticker) {
        PointF centre = sticker.getMappedCenterPoint();
        // Shifts just enough to bring the centre back to the nearest edge: a centre at x = -30
        // gets dx = 30; in a 1080 px wide view a centre at 1100 gets dx = -20.
        float dx = centre.x < 0 ? -centre.x : centre.x > getWidth() ? getWidth() - centre.x : 0;
        float dy = centre.y < 0 ? -centre.y : centre.y > getHeight() ? getHeight() - centre.y : 0;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    /**
     * onStickerFlipped is part of the contract, but this view has no flip icon event, so it is
     * never called here.
     */
    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);
    }
}
