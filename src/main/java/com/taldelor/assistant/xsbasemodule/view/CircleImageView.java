/*
 * Draws its image cropped to a circle in centre-crop fashion, with an optional stroked border
 * ring. Each image setter stores the image as a Bitmap and calls rebuildShader, which wraps it in
 * a clamped BitmapShader, derives both circle radii from the view size and fits the shader matrix.
 * onDraw just paints two circles with the prepared paints. Rebuilds wait for the ready flag set at
 * the end of the constructor, and a deferred rebuild is replayed there.
 */
package com.taldelor.assistant.xsbasemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.taldelor.assistant.res.ViewAttrs;

public class CircleImageView extends AppCompatImageView {

    private static final ScaleType forcedScaleType = ScaleType.CENTER_CROP;
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private int borderColor = Color.TRANSPARENT;
    private int borderWidth = 0;

    private Bitmap imageBitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float imageRadius;
    private float borderRadius;
    private boolean ready;
    /**
     * imageBitmap and pendingSetup have no initializers, so values assigned by overridden setters
     * during the superclass constructor survive field initialization.
     */
    private boolean pendingSetup;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes to the superclass directly because this class's setScaleType only validates and
        // never applies a type.
        super.setScaleType(forcedScaleType);
        TypedArray array = context.obtainStyledAttributes(attrs, ViewAttrs.CircleImageView, defStyle, 0);

        borderWidth = array.getDimensionPixelSize(ViewAttrs.CircleImageView_border_width, 0);
        borderColor = array.getColor(ViewAttrs.CircleImageView_border_color, Color.TRANSPARENT);

        array.recycle();

        ready = true;

        if (pendingSetup) {
            rebuildShader();
            pendingSetup = false;
        }
    }

    /**
     * A BitmapDrawable yields its own bitmap. A ColorDrawable is painted into one pixel, which the
     * shader matrix scales up to fill the circle. Any other drawable is rendered at its intrinsic
     * size. Running out of memory gives null.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void rebuildShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        // A null bitmap rebuilds nothing, so the paints and radii keep their earlier setup.
        if (imageBitmap != null) {
            shader = new BitmapShader(imageBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            imagePaint.setAntiAlias(true);
            imagePaint.setShader(shader);

            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);

            bitmapHeight = imageBitmap.getHeight();
            bitmapWidth = imageBitmap.getWidth();

            viewRect.set(0, 0, getWidth(), getHeight());
            // The stroke is centred on its circle, so subtracting the full border width keeps it
            // inside the view. A 100x100 view with a 4 px border gives radius 48 and a stroke from
            // 46 to 50. The image rectangle is inset by the border and is 92 px wide here, giving
            // imageRadius 46, so the picture ends where the stroke begins.
            borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
            imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
            imageRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);

            updateShaderMatrix();
            invalidate();
        }
    }

    private void updateShaderMatrix() {
        shaderMatrix.set(null);
        float scale;
        float dx = 0;
        float dy = 0;

        // This is a cross-multiplied aspect test. If the bitmap is relatively wider than
        // imageRect, its height decides the scale and the extra width is centred; otherwise its
        // width decides. A 200x100 bitmap in a 92x92 rect scales by 0.92 to 184 wide, so dx is
        // -46.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (float) ((imageRect.width() - (double) bitmapWidth * scale) * 0.5);
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (float) ((imageRect.height() - (double) bitmapHeight * scale) * 0.5);
        }

        shaderMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels and shifted by the border width, because
        // imageRect starts at the border and not at the origin.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return forcedScaleType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // The radii and the shader matrix depend on the view size, so any size change rebuilds
        // them.
        rebuildShader();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // Colour affects only the paint, so a repaint is enough and the shader is not rebuilt.
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        rebuildShader();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        imageBitmap = bitmap;
        rebuildShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        imageBitmap = drawableToBitmap(drawable);
        rebuildShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Takes the drawable the superclass loaded from the resource, since only the id is passed
        // in.
        imageBitmap = drawableToBitmap(getDrawable());
        rebuildShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != forcedScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
