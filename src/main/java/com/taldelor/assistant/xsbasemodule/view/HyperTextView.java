/*
 * Displays text like an AppCompatTextView, but a null passed to the two-argument setText is
 * replaced with the empty string before the superclass sees it, so the view shows nothing instead
 * of handling null.
 */
package com.taldelor.assistant.xsbasemodule.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 文本View
 */
public class HyperTextView extends AppCompatTextView {

    public HyperTextView(Context context) {
        super(context);
    }

    public HyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            text = "";
        }
        super.setText(text, type);
    }
}
