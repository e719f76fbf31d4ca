// Stand-in for the Weex SDK's WXSDKInstance (com.taobao.weex, not served by any registry): no JS
// engine. A page is a plain view showing its URL; the instance keeps the page's options and the
// global events delivered to it, and runs the registered modules' @JSMethod calls as the page's JS
// would, handing back what their JSCallbacks answer.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> modules = new HashMap<>();
    private final Map<String, Map<String, Object>> globalEvents = new HashMap<>();
    private IWXRenderListener renderListener;
    private String bundleUrl;
    private Map<String, Object> options;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    /** Renders after the current main-thread task (APPEND_ASYNC), as the SDK reports back later. */
    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        bundleUrl = url;
        this.options = options;
        // No bundle is fetched or run, unlike the Weex SDK: the page is a TextView of the url,
        // reported as rendered at screen size, and an empty url gives an exception callback.
        handler.post(() -> {
            if (destroyed || renderListener == null) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                renderListener.onException(this, "-1", "url is empty");
                return;
            }
            TextView page = new TextView(context);
            page.setText(url);
            renderListener.onViewCreated(this, page);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            renderListener.onRenderSuccess(this, metrics.widthPixels, metrics.heightPixels);
        });
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        // The params are only stored for getGlobalEvent and no page script hears the event,
        // whereas the SDK delivers it to the page's global event listeners.
        globalEvents.put(eventName, params);
    }

    /** The params of the last global event of that name the page got, or null. */
    public Map<String, Object> getGlobalEvent(String eventName) {
        return globalEvents.get(eventName);
    }

    /**
     * Calls module.method as the page's JS would: args fill the method's parameters in order, each
     * JSCallback parameter takes no arg and gets a callback adding its answers to the returned list.
     */
    public List<Object> callModuleMethod(String module, String method, Object... args) throws Exception {
        WXModule instance = modules.get(module);
        if (instance == null) {
            instance = WXSDKEngine.modules.get(module).newInstance();
            instance.mWXSDKInstance = this;
            modules.put(module, instance);
        }
        final List<Object> answers = new ArrayList<>();
        for (Method m : instance.getClass().getMethods()) {
            JSMethod jsMethod = m.getAnnotation(JSMethod.class);
            if (jsMethod == null || !m.getName().equals(method)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0, arg = 0; i < types.length; i++) {
                values[i] = types[i] == JSCallback.class ? (JSCallback) answers::add : args[arg++];
            }
            WXModule target = instance;
            if (jsMethod.uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(() -> invoke(m, target, values));
            } else {
                m.invoke(target, values);
            }
            return answers;
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    private static void invoke(Method m, Object target, Object[] values) {
        try {
            m.invoke(target, values);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : modules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : modules.values()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** The host is gone: pending renders are dropped and the modules released. */
    public void onActivityDestroy() {
        destroyed = true;
        modules.clear();
    }
}
