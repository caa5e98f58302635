package valvidor.compressvideo.videotomp3.audioconverter.stickerview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text over a background drawable. Text sizes are given in sp. resizeText must run after the text
 * or its style changes and before the sticker is drawn.
 */
public class TextSticker extends Sticker {
    private final Drawable drawable;
    private final Rect realBounds;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float scaledDensity;
    private StaticLayout staticLayout;
    private String text = "";
    private float minTextSizePixels;
    private float maxTextSizePixels;

    public TextSticker(Context context, Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.realBounds = new Rect(0, 0, width, height);
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setMinTextSize(float size) {
        minTextSizePixels = size * scaledDensity;
    }

    public void setMaxTextSize(float size) {
        maxTextSizePixels = size * scaledDensity;
    }

    /**
     * Fills the letters with the drawable resource, tiled, instead of the text colour.
     */
    public void setTexture(Context context, int resId) {
        textPaint.setShader(new BitmapShader(BitmapFactory.decodeResource(context.getResources(), resId), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /**
     * fontFile is a file name in the assets folder textfonts.
     */
    public void setTextFontFile(Context context, String fontFile) {
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "textfonts/" + fontFile));
    }

    /**
     * Takes the largest size, down to the smallest, at which the text fits the sticker's width.
     * Text that does not fit even at the smallest size widens the sticker, and the sticker grows
     * as high as the text needs.
     */
    public void resizeText() {
        float size = maxTextSizePixels;
        textPaint.setTextSize(size);
        while (size > minTextSizePixels && Layout.getDesiredWidth(text, textPaint) > realBounds.width()) {
            size = Math.max(minTextSizePixels, size - 1);
            textPaint.setTextSize(size);
        }
        int width = Math.max(realBounds.width(), (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)));
        staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        realBounds.set(0, 0, width, Math.max(realBounds.height(), staticLayout.getHeight()));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(realBounds);
        drawable.draw(canvas);
        canvas.translate(0, (realBounds.height() - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return realBounds.width();
    }

    @Override
    public int getHeight() {
        return realBounds.height();
    }
}
