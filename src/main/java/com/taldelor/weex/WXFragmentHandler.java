/*
 * The constructor registers the handler with the fragment's lifecycle. Because the fragment's
 * ON_DESTROY calls onActivityDestroy, the Weex instance is torn down when the fragment is
 * destroyed, even while its activity lives on.
 */
package com.taldelor.weex;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.taobao.weex.WXSDKInstance;
import com.taldelor.components.WXFragment;

/**
 * Ties the Weex instance to its fragment: when the fragment is destroyed, so is the instance.
 */
public class WXFragmentHandler implements LifecycleObserver {
    private final WXSDKInstance wxSdk;

    public WXFragmentHandler(WXFragment fragment, WXSDKInstance wxSdk) {
        this.wxSdk = wxSdk;
        fragment.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        wxSdk.onActivityDestroy();
    }
}
