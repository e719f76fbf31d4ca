/*
 * Forwards clicks on the view it is attached to into the fragment's itemClick, then reports each
 * click to the tracking aspect. A join point is built from the shared static part, this listener
 * and the clicked view before the call. Tracking runs in a finally block, so a click is reported
 * even when itemClick throws.
 */
package com.taldelor.assistant.workplatform;

import android.view.View;

import com.taldelor.assistant.tracking.SneakAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemThreeClickListener
    implements android.view.View.OnClickListener
{

    /**
     * Static initializers run in textual order, so this null is assigned before the static block
     * below fills the field; moving that block above this line would leave it null.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final WorkPlatFormFragment_ fragment;

    ItemThreeClickListener(WorkPlatFormFragment_ fragment) {
        this.fragment = fragment;
    }

    // Static join point describing onClick for the click-tracking advice
    private static void initJoinPoints() {
        Factory factory = new Factory("WorkPlatFormFragment_.java", ItemThreeClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.taldelor.assistant.workplatform.WorkPlatFormFragment_$2", "android.view.View", "view", "", "void"), 127);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        try {
            fragment.itemClick(view);
        } finally {
            SneakAspect.getInstance().trackClick(joinPoint, view);
        }
    }

    static {
        initJoinPoints();
    }
}
