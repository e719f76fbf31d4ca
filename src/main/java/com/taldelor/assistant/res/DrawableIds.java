/*
 * Names three drawable resource ids as fixed integer literals instead of reading them from R.
 */
package com.taldelor.assistant.res;

public final class DrawableIds {
    public static final int ic_delete = 2131492873;
    public static final int ic_right_up_closed = 2131492883;
    public static final int press_back = 2131492894;
}
