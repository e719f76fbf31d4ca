/*
 * Static helpers that turn dp and sp values into pixels and read the screen width and status-bar
 * height from the given context's resources and window service. No state is kept between calls.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class DisplayUtil {

    /**
     * 获取dimen资源文件中status_bar_height对应的值，即状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        try {
            // Reads the status_bar_height resource id from the platform's internal dimen class by
            // reflection. Any failure here or in the lookup below falls back to 75 pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            // 返回默认状态栏高度
            return 75;
        }
    }

    /**
     * dp转换为px
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero. At density 2.75, 10 dp gives 27.5 + 0.5, so 28, and -10 dp
        // gives -27.5 - 0.5, so -28.
        return (int) ((double) dp * scale + (dp >= 0 ? 0.5 : -0.5));
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int spToPx(Context context, double spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 and then truncates. With scale 2.75, 10 sp gives 28, but -10 sp gives -27.5 +
        // 0.5, so -27, which moves negative values toward zero.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

}
