/*
 * Drawable that draws nothing until both the text and a draw rect are set. setDrawRect stores the
 * rect and invalidates, and draw tiles the text over a square as wide as the rect's diagonal,
 * rotated about the rect's centre. The bounds given through setBounds play no part in where the
 * text goes.
 */
package com.taldelor.assistant.xsbasemodule.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Watermark: the text repeated in rows over the draw rect, turned by -30 degrees, in the given
 * colour (a string Color.parseColor reads, e.g. "#20c2c2c2").
 */
public class WaterMarkDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final Rect drawRect = new Rect();

    public WaterMarkDrawable(String text, String color, int textSize) {
        // Null text becomes empty, which draw treats as nothing to draw.
        this.text = text == null ? "" : text;
        // parseColor throws IllegalArgumentException for a string it cannot read, so a bad colour
        // fails at construction.
        paint.setColor(Color.parseColor(color));
        paint.setTextSize(textSize);
    }

    /**
     * The area the rows cover; they are drawn over its diagonal so the turned rows still reach
     * every corner.
     */
    public void setDrawRect(Rect rect) {
        drawRect.set(rect);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (text.isEmpty() || drawRect.isEmpty()) {
            return;
        }
        float textWidth = paint.measureText(text);
        // Row spacing and the gap between copies are both four text sizes. For example, textSize
        // 40 gives step 160, so copies of a 200-wide text start every 360 px.
        float step = paint.getTextSize() * 4;
        // A 300x400 rect has a diagonal of 500, so rows run from centreY-250 to centreY+250.
        int diagonal = (int) Math.hypot(drawRect.width(), drawRect.height());
        // save and restore keep the rotation from affecting whatever draws on the canvas next.
        canvas.save();
        canvas.rotate(-30, drawRect.centerX(), drawRect.centerY());
        for (float y = drawRect.centerY() - diagonal / 2f; y < drawRect.centerY() + diagonal / 2f; y += step) {
            for (float x = drawRect.centerX() - diagonal / 2f; x < drawRect.centerX() + diagonal / 2f; x += textWidth + step) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, since the colour may carry alpha and most pixels are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
