/*
 * Hosts a Weex page in an activity. onCreate creates the SDK instance, registers the activity as
 * render listener and renders the subclass's URL asynchronously with options from onOptions.
 * Rendered views and errors go to subclass hooks, and a click on the error view re-renders with
 * the same options map. Activity results and permission results are forwarded to the instance, the
 * back key becomes an androidBack event for the page, and a local receiver forwards login
 * broadcasts as a getToken event.
 */
package com.taldelor.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taldelor.assistant.xsbasemodule.common.Logger;
import com.taldelor.weex.WXActivityHandler;
import com.taldelor.weex.WXSdkConvert;
import com.taldelor.weex.WeexResources;

import java.util.HashMap;
import java.util.Map;

public abstract class WeexActivity extends AppCompatActivity implements IWXRenderListener {
    private WXSDKInstance wxSdk;
    private WXSdkConvert wxSdkConvert;
    private WeexActivity.WeexReceiver weexReceiver;
    /**
     * Package-visible so ActivityRetryListener can pass the same map back to render; it is created
     * once, in onCreate.
     */
    HashMap<String, Object> options;

    final void render(HashMap<String, Object> options) {
        this.wxSdk.renderByUrl("WXSample", this.onUrl(), this.onOptions(options), null, WXRenderStrategy.APPEND_ASYNC);
    }

    public abstract String onUrl();

    public abstract Map<String, Object> onOptions(HashMap<String, Object> options);

    public abstract Map<String, Object> onLoginMessage(HashMap<String, Object> message);

    /**
     * Wraps wxSdk on the first call and caches the wrapper. wxSdk is assigned only in onCreate, so
     * a call made before onCreate builds the wrapper from null.
     */
    public final WXSdkConvert getWxSdk() {
        if (this.wxSdkConvert == null) {
            this.wxSdkConvert = new WXSdkConvert(this.wxSdk);
        }

        return this.wxSdkConvert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wxSdk = new WXSDKInstance(this);
        this.wxSdk.registerRenderListener(this);
        Logger.info("on create");
        this.options = new HashMap<>();
        render(this.options);

        new WXActivityHandler(this, this.wxSdk);
        IntentFilter filter = new IntentFilter("action_weex_login");
        this.weexReceiver = new WeexActivity.WeexReceiver();
        // Registered through the application context and removed in onDestroy through the base
        // context. LocalBroadcastManager.getInstance resolves both to the same app-wide manager.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(this.weexReceiver, filter);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        View exceptionView = this.onExceptionLayout(WeexResources.exception_layout);
        // A null error view is allowed here; in that case no retry listener is set and only the
        // message is logged.
        if(exceptionView != null) {
            exceptionView.setOnClickListener(new ActivityRetryListener(this));
        }

        Logger.info("weexSdk" + msg);
    }

    public abstract View onExceptionLayout(int layoutId);

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        this.onRenderView(view);
    }

    public abstract void onRenderView(View view);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.getBaseContext()).unregisterReceiver(this.weexReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.verbose("requestCode:" + requestCode + ", resultCode" + resultCode);
        // Forwarded so Weex modules on the instance receive the result; the null check covers
        // calls made before onCreate, and super still runs afterwards.
        if(this.wxSdk != null) {
            this.wxSdk.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(this.wxSdk != null) {
            this.wxSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity here. Instead the page
        // receives androidBack with an empty map and decides what to do.
        this.wxSdk.fireGlobalEventCallback("androidBack", new HashMap<>());
    }

    public final class WeexReceiver extends BroadcastReceiver {
        public WeexReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_weex_login".equals(intent.getAction())) {
                HashMap<String, Object> map = new HashMap<>();
                // Reads wxSdk directly; the payload is whatever onLoginMessage returns for an
                // empty map.
                WeexActivity.this.wxSdk.fireGlobalEventCallback("getToken", WeexActivity.this.onLoginMessage(map));
                Logger.debug("LocalBroadcastManager");
            }

        }
    }
}
