/*
 * Keeps a SwipeRefreshLayout from taking over horizontal drags so children can handle sideways
 * swipes. Each gesture stores its start position on ACTION_DOWN. Once a move passes the touch slop
 * and is more sideways than vertical, the layout stops intercepting for the rest of that gesture.
 * Up or cancel clears the flag.
 */
package com.taldelor.assistant.xsbasemodule.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MilletSwipLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float lastTouchY;

    private float lastTouchX;
    private boolean horizontalDragging;

    public MilletSwipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                horizontalDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (horizontalDragging) {
                    return false;
                }
                float dx = (float) Math.abs((double) ev.getX() - lastTouchX);
                float dy = (float) Math.abs((double) ev.getY() - lastTouchY);
                // With a slop of 8, a move of 20 px across and 5 down marks the gesture
                // horizontal, while 5 across and 20 down falls through to refresh handling.
                if (dx > touchSlop && dx > dy) {
                    horizontalDragging = true;
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                horizontalDragging = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                horizontalDragging = false;
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
