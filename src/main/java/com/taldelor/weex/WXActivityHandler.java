/*
 * The constructor registers the handler with the activity's lifecycle, so nothing more needs to be
 * called. At that activity's ON_DESTROY, it calls onActivityDestroy on the held Weex instance.
 */
package com.taldelor.weex;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.taobao.weex.WXSDKInstance;
import com.taldelor.components.WeexActivity;

/**
 * Ties the Weex instance to its activity: when the activity is destroyed, so is the instance.
 */
public class WXActivityHandler implements LifecycleObserver {
    private final WXSDKInstance wxSdk;

    public WXActivityHandler(WeexActivity activity, WXSDKInstance wxSdk) {
        this.wxSdk = wxSdk;
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        wxSdk.onActivityDestroy();
    }
}
