/*
 * Hosts a Weex page inside a support fragment. onCreate creates an SDK instance, registers the
 * fragment as its render listener and starts an asynchronous render of the subclass's URL, with
 * options built by onOptions from a fresh map. The SDK calls onViewCreated, which hands the
 * rendered root view to the subclass, and onException, which asks the subclass for an error view
 * whose click re-renders the page. A local receiver forwards login broadcasts to the page as a
 * getToken global event. reload swaps in a new SDK instance, and the receiver fetches the current
 * one each time.
 */
package com.taldelor.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taldelor.assistant.xsbasemodule.common.Logger;
import com.taldelor.weex.WXFragmentHandler;
import com.taldelor.weex.WeexResources;

import java.util.HashMap;
import java.util.Map;

public abstract class WXFragment extends Fragment implements IWXRenderListener {
    private WXSDKInstance wxSdk;
    private HashMap<String, Object> options;
    private WXFragment.WeexReceiver weexReceiver;

    /**
     * Renders the page named WXSample from onUrl, passing the given map through onOptions first.
     * With the async strategy, results arrive later through the listener callbacks.
     */
    private final void render(HashMap<String, Object> options) {
        this.wxSdk.renderByUrl("WXSample", this.onUrl(), this.onOptions(options), null, WXRenderStrategy.APPEND_ASYNC);
    }

    public final WXSDKInstance getWxSdk() {
        return this.wxSdk;
    }

    public abstract Map<String, Object> onOptions(HashMap<String, Object> options);

    public abstract String onUrl();

    public abstract HashMap<String, Object> onLoginMessage(HashMap<String, Object> message);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wxSdk = new WXSDKInstance(this.getContext());
        this.wxSdk.registerRenderListener(this);
        Logger.info("on create");
        this.options = new HashMap<>();
        this.render(this.options);

        new WXFragmentHandler(this, this.wxSdk);
        // Login broadcasts stay local to the app. The receiver is registered here and removed in
        // onDestroy.
        IntentFilter filter = new IntentFilter("action_weex_login");
        this.weexReceiver = new WXFragment.WeexReceiver();
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.weexReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.weexReceiver);
    }

    public abstract void onRenderView(View view);

    public abstract View onExceptionLayout(int layoutId);

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        Logger.debug("weex onRefreshSuccess");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // The returned view is used directly, so subclasses must supply a non-null view for this
        // layout id. Clicking it calls render() on the current instance.
        View exceptionView = this.onExceptionLayout(WeexResources.exception_layout);
        exceptionView.setOnClickListener(new FragmentRetryListener(this));
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        this.onRenderView(view);
    }

    /**
     * Destroys the SDK instance, replaces it with a fresh one tied to the fragment in the same way,
     * and renders again with an empty options map.
     */
    public final void reload() {
        this.wxSdk.onActivityDestroy();
        this.wxSdk = new WXSDKInstance(this.getContext());
        this.wxSdk.registerRenderListener(this);
        new WXFragmentHandler(this, this.wxSdk);
        this.options = new HashMap<>();
        this.render(this.options);
    }

    /**
     * Retry path: reuses the current instance and passes null options instead of going through
     * onOptions.
     */
    final void render() {
        this.wxSdk.renderByUrl("WXSample", this.onUrl(), null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public final class WeexReceiver extends BroadcastReceiver {
        public WeexReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_weex_login".equals(intent.getAction())) {
                HashMap<String, Object> map = new HashMap<>();
                WXSDKInstance instance = WXFragment.this.getWxSdk();
                // onLoginMessage fills an empty map, and its result is the getToken payload.
                // Because the instance is fetched at receive time, the new one gets the event
                // after reload.
                instance.fireGlobalEventCallback("getToken", WXFragment.this.onLoginMessage(map));
                Logger.debug("LocalBroadcastManager");
            }

        }
    }
}
