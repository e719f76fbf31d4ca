/*
 * Adds a faint text watermark over an Activity's content view or a support Fragment's root view
 * when the saved app configuration turns it on for a key. addWaterMark is called with an AspectJ
 * JoinPoint. It reads the key from the @WaterMarkKey on the intercepted method and passes that key
 * to showWaterMark. showWaterMark scans the stored config JSON and, on a match or when forced,
 * posts a WaterMarkDrawer that draws a WaterMarkDrawable onto the view. The static watermarkText
 * is shared by every watermark drawn.
 */
package com.taldelor.assistant.watermark;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.taldelor.assistant.xsbasemodule.common.DisplayUtil;
import com.taldelor.assistant.xsbasemodule.common.Logger;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;
import com.taldelor.assistant.xsbasemodule.view.WaterMarkDrawable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.reflect.MethodSignature;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class WaterMarkAspect {
    public static String watermarkText;
    private static Throwable initError;

    static {
        try {
            createInstance();
        } catch (Throwable throwable) {
            initError = throwable;
        }
    }


    /**
     * If creation failed, INSTANCE stays null and this method throws NoAspectBoundException with
     * initError attached as the cause.
     */
    public static WaterMarkAspect getInstance() {
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com.taldelor.assistant.waterMark.WaterMarkAspect", initError);
        }

        return INSTANCE;
    }

    private static void createInstance() {
        INSTANCE = new WaterMarkAspect();
    }

    public static WaterMarkAspect INSTANCE;

    public void addWaterMark(JoinPoint joinPoint) {
        Object object = joinPoint.getThis();
        //获取Context
        Context context = getTargetContext(object);

        //获取method的key
        MethodSignature signature = ((MethodSignature) joinPoint.getSignature());
        Method method = signature.getMethod();
        // The intercepted method must carry @WaterMarkKey. Otherwise getAnnotation returns null
        // and the value() call throws NullPointerException.
        WaterMarkKey aspectKey = method.getAnnotation(WaterMarkKey.class);
        String key = aspectKey.value();
        Logger.log("waterMark" + joinPoint.getThis().getClass().getName());
        //根据下发数据判断是否添加水印
        this.showWaterMark(false, object, context, key);
    }

    public void showWaterMark(boolean force, Object target, Context context, String key) {
        boolean isWaterMark = force;
        String jsonString = PrefUtil.getString(context, "com.taldelor.assistant.data.bean.AppConfigSummaryBean");
        // Missing keys or unparsable JSON throw JSONException, which is caught here. isWaterMark
        // then keeps the value of force.
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject value = json.getJSONObject("value");
            JSONArray jsonArray = value.getJSONArray("watermarkConfigList");
            for (int i = 0; i < jsonArray.length(); i++) {
                //获取标识
                String setKey = jsonArray.getJSONObject(i).getString("setKey");
                //获取状态
                Logger.log("waterMark: addCore" + setKey);
                String setValue = jsonArray.getJSONObject(i).getString("setValue");
                // Any entry whose setKey equals key and whose setValue parses as true turns the
                // mark on. A matching entry set to false does not stop the loop. parseBoolean
                // ignores case, so "TRUE" counts, but "yes" and "1" do not.
                if (key.equals(setKey) && Boolean.parseBoolean(setValue)) {
                    isWaterMark = true;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isWaterMark) {
            ViewGroup contentView = null;
            // Only Activity and support Fragment targets are drawn on. A framework Fragment or a
            // View target gets no watermark, even when isWaterMark is true.
            if (target instanceof Activity) {
                Activity activity = (Activity) target;
                contentView = activity.findViewById(android.R.id.content);
                addWaterMarkView(context, contentView);
            } else if (target instanceof Fragment) {
                Fragment fragment = (Fragment) target;
                // getView() is null until onCreateView has returned: such a fragment (and one
                // without a view, as VersionFragment) gets no watermark.
                contentView = (ViewGroup) fragment.getView();
                if (contentView != null) {
                    addWaterMarkView(context, contentView);
                }
            }
        }
    }

    private void addWaterMarkView(Context context, ViewGroup contentView) {

        // watermarkText must be set before this runs. The text size is 20 dp converted to pixels
        // for the current display.
        WaterMarkDrawable drawable = new WaterMarkDrawable(watermarkText, "#20c2c2c2", DisplayUtil.dpToPx(context, 20.0F));
        // The drawer runs 200 ms later on the view's thread. Only at that point does it read the
        // container's bounds.
        contentView.postDelayed(new WaterMarkDrawer(WaterMarkAspect.this, drawable, contentView, context), 200L);
    }

    /**
     * Returns null for any object that is not an Activity, a framework or support Fragment, or a
     * View. A Fragment that is not attached to an Activity also yields null.
     */
    private Context getTargetContext(Object object) {
        Context context = null;
        if (object instanceof Activity) {
            context = ((Activity) object);
        } else if (object instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) object;
            context = fragment.getActivity();
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            context = fragment.getActivity();
        } else if (object instanceof View) {
            View view = (View) object;
            context = view.getContext();
        }
        return context;
    }

}
