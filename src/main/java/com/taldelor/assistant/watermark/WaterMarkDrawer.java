/*
 * Draws a WaterMarkDrawable over a container when run. It first sizes the drawable to the
 * container's bounds. On API 23 and later it then sets the drawable as the container's foreground;
 * below that it adds a full-size TextView that carries the drawable as its background.
 */
package com.taldelor.assistant.watermark;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldelor.assistant.xsbasemodule.common.Logger;
import com.taldelor.assistant.xsbasemodule.view.WaterMarkDrawable;

class WaterMarkDrawer implements Runnable {
    final WaterMarkAspect aspect;
    final Context context;
    final ViewGroup container;
    final WaterMarkDrawable drawable;

    WaterMarkDrawer(WaterMarkAspect aspect, WaterMarkDrawable drawable, ViewGroup container, Context context) {
        this.aspect = aspect;
        this.drawable = drawable;
        this.context = context;
        this.container = container;
    }

    @Override
    public void run() {
        // The bounds come from the container's left, top, right and bottom, which are measured
        // relative to its parent. They are all zero until layout has happened.
        drawable.setDrawRect(new Rect(container.getLeft(), container.getTop(), container.getRight(), container.getBottom()));
        //API 23以下不支持setForeground，改为覆盖一层以水印为背景的TextView
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TextView txt = new TextView(context);
            // setBackground needs API 16. Below that level the overlay TextView is still added,
            // but it shows nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                txt.setBackground(drawable);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Added last, the TextView sits above the earlier children. Each run of this drawer
            // adds one more overlay.
            container.addView(txt, lp);
        } else {
            Logger.log(container.getLeft() + "/" + container.getBottom());
            container.setForeground(drawable);
        }

    }
}
