package com.taldelor.weex;

import com.taobao.weex.WXSDKInstance;

/**
 * What WeexActivity hands out for its Weex instance.
 */
public class WXSdkCovert {
    private final WXSDKInstance wxSdk;

    public WXSdkCovert(WXSDKInstance wxSdk) {
        this.wxSdk = wxSdk;
    }

    public WXSDKInstance getInstance() {
        return wxSdk;
    }
}
