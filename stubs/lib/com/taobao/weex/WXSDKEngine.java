// Stand-in for the Weex SDK's engine entry WXSDKEngine (com.taobao.weex, not served by any
// registry): holds the modules registered at start, by the name the page's JS uses.
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        modules.put(moduleName, moduleClass);
        return true;
    }
}
