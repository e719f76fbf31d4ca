/*
 * Shows messages through one shared Toast. The first call builds it from the application context,
 * and later calls reuse it by swapping the text and duration, so a new message replaces the one
 * showing instead of queuing behind it.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

    private static Toast toast;
    /**
     * Toast展示
     *
     * @param context
     *            上下文
     * @param s
     *            展示文字
     * @param toastLength
     *            展示时长
     */
    @SuppressLint("ShowToast")
    public static void showToast(Context context, String s, int toastLength) {
        // A null context or null text shows nothing.
        if (context == null || s == null) {
            return;
        }
        if(toast!=null){
            toast.setText(s);
            toast.setDuration(toastLength);
        }else {
            toast=Toast.makeText(context.getApplicationContext(), s, toastLength);
        }
        toast.show();
    }
}
