/*
 * Touch handling fills the selected list with point indexes, onDraw renders that list, and lifting
 * the finger turns it into a string for the callback chosen by mode. onSizeChanged must run before
 * touches or drawing make sense, because it computes the point centres and radius from the view
 * size. The mode and its matching callback must be set before the first gesture ends; the callback
 * for the other mode is never called.
 */
package com.taldelor.assistant.xsbasemodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码视图：在 3x3 的点阵上划出图案，抬手时把经过的点序号（0-8）拼成字符串交给回调。
 * 设置模式交给 PatternSetCallback，解锁模式先 verifyPattern，再 onSuccess 或 onFailure。
 */
public class UnlockView extends View {

    /**
     * setMode accepts any int, and any value other than CHECK_MODE behaves as CREATE_MODE.
     */
    public static final int CREATE_MODE = 22;
    public static final int CHECK_MODE = 33;

    public interface PatternSetCallback {
        void onPatternSet(String pattern);
    }

    public interface PatternUnlockCallback {
        boolean verifyPattern(String pattern);

        void onSuccess();

        void onFailure();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Centres of the 3x3 grid in row-major order: index i sits in row i/3, column i%3.
     */
    private final float[][] points = new float[9][2];
    /**
     * Indexes in the order the finger reached them; each appears at most once.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Hit radius for touches, a quarter of a cell; dots are drawn at half of it.
     */
    private float radius;
    /**
     * Last touch position, used to draw the trailing line from the last chosen point.
     */
    private float touchX, touchY;
    private int mode = CREATE_MODE;
    private PatternSetCallback setCallback;
    private PatternUnlockCallback unlockCallback;

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPatternSetCallback(PatternSetCallback callback) {
        this.setCallback = callback;
    }

    public void setPatternUnlockCallback(PatternUnlockCallback callback) {
        this.unlockCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The grid is a square on the shorter side, centred. For example, w=900 and h=1200 give
        // cell 300, left 0, top 150 and radius 75, which puts point 4 at (450, 600).
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2, top = (h - cell * 3) / 2;
        radius = cell / 4;
        for (int i = 0; i < 9; i++) {
            points[i][0] = left + cell * (i % 3) + cell / 2;
            points[i][1] = top + cell * (i / 3) + cell / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only DOWN clears the list, so a gesture keeps its points across every MOVE until
                // UP.
                selected.clear();
                // 按下的点也要计入，继续按移动处理
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    // A point joins when the touch lies within radius of its centre and the point
                    // is not yet chosen. Points the finger passes between two events are not
                    // added, so a fast move from 0 to 2 gives "02" without 1.
                    if (!selected.contains(i) && Math.hypot(touchX - points[i][0], touchY - points[i][1]) <= radius) {
                        selected.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that hit no point reports nothing.
                if (!selected.isEmpty()) {
                    onPattern(patternOf(selected));
                }
                selected.clear();
                break;
            // Other actions, such as CANCEL, drop the gesture without reporting it.
            default:
                selected.clear();
        }
        invalidate();
        // Returning true keeps the MOVE and UP events coming after DOWN.
        return true;
    }

    /**
     * Joins the indexes as digits, e.g. [0,4,8,5] gives "0485"; each index is one digit because
     * they run 0-8.
     */
    private static String patternOf(List<Integer> selected) {
        StringBuilder builder = new StringBuilder();
        for (int i : selected) {
            builder.append(i);
        }
        return builder.toString();
    }

    private void onPattern(String pattern) {
        // The callback for the current mode is called without a null check, so it must have been
        // set.
        if (mode != CHECK_MODE) {
            setCallback.onPatternSet(pattern);
        } else if (unlockCallback.verifyPattern(pattern)) {
            unlockCallback.onSuccess();
        } else {
            unlockCallback.onFailure();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#00698c"));
        // Starts at index 1 so that each chosen point is joined to the one before it.
        for (int i = 1; i < selected.size(); i++) {
            float[] a = points[selected.get(i - 1)], b = points[selected.get(i)];
            canvas.drawLine(a[0], a[1], b[0], b[1], paint);
        }
        // The trailing line follows the finger from the last chosen point; after UP the list is
        // empty, so the line goes away.
        if (!selected.isEmpty()) {
            float[] last = points[selected.get(selected.size() - 1)];
            canvas.drawLine(last[0], last[1], touchX, touchY, paint);
        }
        for (int i = 0; i < 9; i++) {
            // Chosen dots take the line colour and the others a second colour; they are drawn
            // after the lines, so the dots sit on top.
            paint.setColor(selected.contains(i) ? Color.parseColor("#00698c") : Color.parseColor("#898989"));
            canvas.drawCircle(points[i][0], points[i][1], radius / 2, paint);
        }
    }
}
