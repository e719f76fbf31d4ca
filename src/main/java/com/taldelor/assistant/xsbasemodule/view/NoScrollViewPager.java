/*
 * Turns off swiping on a ViewPager unless setScroll(true) is called, by returning false from both
 * touch handling and interception while the flag is off. The flag starts false, so a new pager
 * does not swipe. Page changes made in code are not touched by these overrides.
 */
package com.taldelor.assistant.xsbasemodule.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Desc 不可滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scrollable;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScroll(boolean enable) {
        scrollable = enable;
    }

}
