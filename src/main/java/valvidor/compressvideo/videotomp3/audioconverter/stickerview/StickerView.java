package valvidor.compressvideo.videotomp3.audioconverter.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import valvidor.compressvideo.videotomp3.audioconverter.R;

/**
 * One emoji sticker over the video. The view covers the whole sticker layer and draws its bitmap
 * through matrix. A drag on the bitmap moves it, the handle at its bottom-right corner scales it
 * and the handle at its top-left corner deletes it. Out of edit mode it draws no border and no
 * handles, and the handles do nothing. Touches off the bitmap are left to the views beneath.
 */
public class StickerView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE = 2;

    /**
     * The file the bitmap was read from. The screen matches stickers by it.
     */
    public String filePath;
    /**
     * Maps the bitmap onto this view.
     */
    public Matrix matrix = new Matrix();
    /**
     * On-screen width of the bitmap after the last scaling with the handle, 0 until then.
     */
    public float lastLength;
    /**
     * On-screen width of the bitmap when it was set.
     */
    public float oringinWidth;

    private Bitmap mBitmap;
    private final Bitmap deleteBitmap;
    private final Bitmap resizeBitmap;
    private final RectF deleteRect = new RectF();
    private final RectF resizeRect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix startMatrix = new Matrix();
    private boolean isInEdit;
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    private float centreX;
    private float centreY;
    private float startDistance;
    private OperationListener operationListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_ic_close_white_18dp);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_ic_scale_white_18dp);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    /**
     * Must be called before the view is laid out: the bitmap is centred when the view first gets
     * its size.
     */
    public void setBitmap(Bitmap bitmap, String filePath) {
        mBitmap = bitmap;
        this.filePath = filePath;
        matrix.reset();
        oringinWidth = bitmap.getWidth();
        lastLength = 0;
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 && oldh == 0) {
            matrix.postTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            float[] p = corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            placeHandles(p);
            canvas.drawBitmap(deleteBitmap, null, deleteRect, bitmapPaint);
            canvas.drawBitmap(resizeBitmap, null, resizeRect, bitmapPaint);
        }
    }

    /**
     * The bitmap's corners on the view, in the order left-top, right-top, right-bottom,
     * left-bottom.
     */
    private float[] corners() {
        float[] p = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    /**
     * Centres the delete handle on the left-top corner and the resize handle on the right-bottom
     * corner of p, as corners() gives them.
     */
    private void placeHandles(float[] p) {
        deleteRect.set(p[0] - deleteBitmap.getWidth() / 2f, p[1] - deleteBitmap.getHeight() / 2f, p[0] + deleteBitmap.getWidth() / 2f, p[1] + deleteBitmap.getHeight() / 2f);
        resizeRect.set(p[4] - resizeBitmap.getWidth() / 2f, p[5] - resizeBitmap.getHeight() / 2f, p[4] + resizeBitmap.getWidth() / 2f, p[5] + resizeBitmap.getHeight() / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                placeHandles(corners());
                if (isInEdit && deleteRect.contains(x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (isInEdit && resizeRect.contains(x, y)) {
                    mode = MODE_SCALE;
                    startMatrix.set(matrix);
                    float[] centre = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    centreX = centre[0];
                    centreY = centre[1];
                    startDistance = (float) Math.hypot(x - centreX, y - centreY);
                    return true;
                }
                if (!isOnBitmap(x, y)) {
                    return false;
                }
                mode = MODE_DRAG;
                lastX = x;
                lastY = y;
                if (operationListener != null) {
                    operationListener.onTop(this);
                    if (!isInEdit) {
                        operationListener.onEdit(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_SCALE) {
                    // Scales about the bitmap's centre by how far the finger is from it now,
                    // against where the drag on the handle began.
                    float scale = (float) Math.hypot(x - centreX, y - centreY) / startDistance;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, centreX, centreY);
                    lastLength = matrix.mapRadius(mBitmap.getWidth());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return true;
    }

    private boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= mBitmap.getWidth() && p[1] >= 0 && p[1] <= mBitmap.getHeight();
    }

    /**
     * onEdit comes with a touch on a sticker that is not in edit mode, onTop with every touch on a
     * sticker, onDeleteClick with a touch on the delete handle.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
