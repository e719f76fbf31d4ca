/*
 * Wraps one WXSDKInstance so it can be passed around and read back unchanged through getInstance.
 */
package com.taldelor.weex;

import com.taobao.weex.WXSDKInstance;

/**
 * What WeexActivity hands out for its Weex instance.
 */
public class WXSdkConvert {
    private final WXSDKInstance wxSdk;

    public WXSdkConvert(WXSDKInstance wxSdk) {
        this.wxSdk = wxSdk;
    }

    public WXSDKInstance getInstance() {
        return wxSdk;
    }
}
