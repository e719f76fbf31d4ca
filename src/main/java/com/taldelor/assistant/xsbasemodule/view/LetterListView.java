/*
 * Draws a vertical index strip of letters at the right edge and, while it is touched, reports the
 * letter under the finger to a listener. The selected letter and its neighbours fan out to the
 * left. dispatchTouchEvent maps touch height to an index into letters, stores it in selectedIndex
 * and invalidates. onDraw reads selectedIndex to place and colour each letter, and release resets
 * it to -1. setLetterArray replaces the letters, keeping a blank first entry, and resizes the
 * view.
 */
package com.taldelor.assistant.xsbasemodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taldelor.assistant.res.DimenRes;
import com.taldelor.assistant.xsbasemodule.common.DisplayUtil;

import java.util.List;

public class LetterListView extends View {
    private OnTouchingLetterChangedListener letterChangedListener;
    /**
     * Index 0 is a blank entry that touches never report; real letters start at index 1.
     */
    private String[] letters = new String[]{" ", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private int selectedIndex = -1;
    private Paint letterPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    private boolean touching = false;

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterListView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        float x = event.getX();
        int oldSelectedIndex = this.selectedIndex;
        OnTouchingLetterChangedListener listener = this.letterChangedListener;
        // Proportional mapping: with a height of 560 and 28 entries, y = 100 gives 100 / 560 * 28
        // = 5, the entry D.
        int currentIndex = (int) (y / this.getHeight() * this.letters.length);
        switch (action) {
            // Releasing, or a parent taking the gesture, clears the selection, so the next draw
            // shows no fan.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.touching = false;
                this.selectedIndex = -1;
                this.invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // A down outside the rightmost half of DisplayUtil.dpToPx(context, 40) goes to
                // normal dispatch and starts no selection.
                if (x < this.getWidth() - DisplayUtil.dpToPx(this.getContext(), 40.0F) / 2) {
                    return super.dispatchTouchEvent(event);
                }

                this.touching = true;
                // The listener fires only when the index changes, only when a listener is set, and
                // never for the blank index 0 or past the end. In those cases the previous
                // selection stays.
                if (oldSelectedIndex != currentIndex && listener != null && currentIndex > 0 && currentIndex < this.letters.length) {
                    listener.onTouchingLetterChanged(this.letters[currentIndex]);
                    this.selectedIndex = currentIndex;
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != currentIndex && listener != null && currentIndex > 0 && currentIndex < this.letters.length) {
                    listener.onTouchingLetterChanged(this.letters[currentIndex]);
                    this.selectedIndex = currentIndex;
                    this.invalidate();
                }

                // The selection is updated before this check, so a drag that moves left of the
                // strip still tracks the letter by height.
                if (x < this.getWidth() - DisplayUtil.dpToPx(this.getContext(), 40.0F) / 2) {
                    return super.dispatchTouchEvent(event);
                }
        }

        // Anything not passed on is consumed, so this view keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.touching) {
            canvas.drawColor(Color.parseColor("#00000000"));
        }

        int height = this.getHeight();
        int width = this.getWidth();
        // Each entry gets an equal integer slice. A height of 560 with 28 entries gives (560 - 2)
        // / 28 = 19, and entry i has its baseline at (i + 1) * 19.
        int singleHeight = (height - 2) / this.letters.length;
        this.backgroundPaint.setColor(Color.parseColor("#00000000"));
        canvas.drawRect(this.getX() + width/2, this.getY(), this.getX() + width, this.getY() + height,this.backgroundPaint);

        for (int i = 0; i < this.letters.length; ++i) {
            this.letterPaint.setColor(Color.parseColor("#000000"));
            this.letterPaint.setTypeface(Typeface.DEFAULT_BOLD);
            this.letterPaint.setAntiAlias(true);
            /**
             * 默认字母字体大小为sp_11
             */
            this.letterPaint.setTextSize(this.getResources().getDimension(DimenRes.sp_11));
            // Centres each letter on a column half of DisplayUtil.dpToPx(context, 16) in from the
            // right edge.
            float xPos = width - (DisplayUtil.dpToPx(this.getContext(), 16.0F) / 2 + this.letterPaint.measureText(this.letters[i]) / 2.0F);
            double yPos = singleHeight + i * singleHeight;
            if (i == this.selectedIndex) {
                this.letterPaint.setColor(Color.parseColor("#232323"));
            }

            // Fan effect: the selected letter moves 90 px left and grows. Letters one to four
            // places away move 80, 60, 40 and 20 px with lighter colours, and the rest stay in
            // place.
            if (this.selectedIndex != -1) {
                if (i == this.selectedIndex) {
                    xPos -= 90.0F;
                    this.letterPaint.setColor(Color.parseColor("#232323"));
                    this.letterPaint.setTextSize(this.getResources().getDimension(DimenRes.sp_13));
                } else if (i == this.selectedIndex + 1 || i == this.selectedIndex - 1) {
                    xPos -= 80.0F;
                    this.letterPaint.setColor(Color.parseColor("#CCCCCC"));
                } else if (i == this.selectedIndex + 2 || i == this.selectedIndex - 2) {
                    xPos -= 60.0F;
                    this.letterPaint.setColor(Color.parseColor("#CCCCCC"));
                } else if (i == this.selectedIndex + 3 || i == this.selectedIndex - 3) {
                    xPos -= 40.0F;
                    this.letterPaint.setColor(Color.parseColor("#A9A9A9"));
                } else if (i == this.selectedIndex + 4) {
                    xPos -= 20.0F;
                    this.letterPaint.setColor(Color.parseColor("#A9A9A9"));
                } else if (i == this.selectedIndex - 4) {
                    xPos -= 20.0F;
                    this.letterPaint.setColor(Color.parseColor("#A9A9A9"));
                }
            }

            canvas.drawText(this.letters[i], xPos, (float) yPos, this.letterPaint);
            // The reset clears the size and colour changes so they don't carry over to the next
            // letter; each pass sets them again.
            this.letterPaint.reset();
        }

    }

    public void setLetterArray(List<String> letters) {
        if (letters != null && letters.size() > 0) {
            // Prepends the blank entry so that index 0 stays the one that is never reported.
            String[] sortedLetters = new String[letters.size() + 1];
            sortedLetters[0] = " ";

            for (int i = 0; i < letters.size(); ++i) {
                sortedLetters[i + 1] = letters.get(i);
            }

            this.letters = sortedLetters;
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // The height becomes DisplayUtil.spToPx(context, 13) per entry, the blank included, so
            // the view must already have layout params. A null or empty list changes nothing.
            layoutParams.height = DisplayUtil.spToPx(this.getContext(), 13.0D) * this.letters.length;
            this.setLayoutParams(layoutParams);
            this.invalidate();
        }

    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener letterChangedListener) {
        this.letterChangedListener = letterChangedListener;
    }
}
