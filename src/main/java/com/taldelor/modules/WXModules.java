/*
 * Weex module whose JSMethods let script pages start native screens through implicit intent
 * actions, forward analytics events, resize an image into the external cache, and read stored
 * login and user strings back through callbacks. Every screen is opened from the hosting
 * instance's context. All methods except reSizeImage are marked to run on the UI thread. The
 * version arguments are accepted but never read.
 */
package com.taldelor.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taldelor.assistant.analytics.Analytics;
import com.taldelor.assistant.xsbasemodule.common.AppUtils;
import com.taldelor.assistant.xsbasemodule.common.ImageUtils;
import com.taldelor.assistant.xsbasemodule.common.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class WXModules extends WXModule {
    @JSMethod(uiThread = true)
    public final void openContractDetail(String version, String json) {
        Logger.debug("WXModules:modules name: openContractDetail, arg json:" + json);
        // A null or empty json starts nothing; otherwise the whole string is passed on unparsed as
        // the data extra.
        if (!TextUtils.isEmpty(json)) {
            Context mContext = this.mWXSDKInstance.getContext();
            Intent intent = new Intent("Native.Contract.Detail.Activity");
            intent.putExtra("data", json);
            // If no activity declares this action, startActivity throws ActivityNotFoundException,
            // which is not caught here.
            mContext.startActivity(intent);
        }
    }

    @JSMethod(uiThread = true)
    public final void login(String version) {
        Logger.debug("WXModulesmodules name: login");
        Context mContext = this.mWXSDKInstance.getContext();
        Intent intent = new Intent("Native.Login.Activity");
        intent.putExtra("login_type", "weex");
        mContext.startActivity(intent);
    }

    @JSMethod(uiThread = true)
    public final void openQrCodeScanner(String version) {
        Logger.debug("WXModules:modules name: openQrCodeScanner");
        // Starts the scanner by intent action alone and returns nothing to script.
        this.mWXSDKInstance.getContext().startActivity(new Intent("weex.intent.action.WeexQrScanner"));
    }

    @JSMethod(uiThread = true)
    public final void weex_jdmta_event_click(String page_id, String event_id, String
            event_name) {
        Logger.debug("weex_jdmta_event_click {page_id: " + page_id + ", event_id:" +
              event_id);
        // All three arguments are passed straight to Analytics.sendClickEvent; event_name is
        // forwarded but not logged.
        Analytics.sendClickEvent(page_id, event_id, event_name);
    }

    @JSMethod(uiThread = true)
    public final void weex_jdmta_event_pv(String page_name, String json) {
        Logger.debug("weex_jdmta_event_pv {page_id: " + page_name + ", json:" + json);
        // json reaches Analytics.trackPage unparsed; page_name is logged under the label page_id.
        Analytics.trackPage(page_name, json);
    }

    @JSMethod(uiThread = true)
    public final void openPDFViewer(String version, String open_url) {
        Logger.debug("WXModules:modules name: openPDFViewer");
        // The URL goes in the web_page_url extra, the same key openModule uses for h5 pages.
        Intent intent = new Intent("Web.Customer.Activity");
        intent.putExtra("web_page_url", open_url);
        this.mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * Runs off the UI thread because it decodes, compresses and writes a bitmap. The output keeps
     * the source file's name inside the external cache directory, so two sources with the same
     * name overwrite each other's result. The file is always written as JPEG, whatever its
     * extension.
     */
    @JSMethod(uiThread = false)
    public final void reSizeImage(String version, String path, JSCallback jsCallback) {
        File oldFile = new File(path);
        String fileName = oldFile.getName();
        Logger.info("reSizeImage,fileName:" + fileName);
        Bitmap oldBitmap = ImageUtils.getBitmap(path);
        Bitmap newBitmap = ImageUtils.compressBitmap(oldBitmap, 8, true);
        File cacheDir = AppUtils.getApp().getExternalCacheDir();
        Logger.info("reSizeImage,filesDir:" + cacheDir);
        File newFile = new File(cacheDir, fileName);
        String newFileString = newFile.toString();
        ImageUtils.saveBitmap(newBitmap, newFile, Bitmap.CompressFormat.JPEG);
        // For a source /x/photo.png, the callback receives {"path":"<external cache
        // dir>/photo.png"}.
        String result = "{\"path\":\"" + newFileString + "\"}";
        jsCallback.invoke(result);
        Logger.info("reSizeImage,newFileString:" + newFileString);
    }

    @JSMethod(uiThread = true)
    public final void getToken(String version, JSCallback jsCallback) {
        try {
            // Passes the stored login string to script exactly as stored, or the default given
            // here when the key was never written. If anything throws, the exception is swallowed
            // and the callback is never invoked.
            SharedPreferences preferences = this.mWXSDKInstance.getContext().getSharedPreferences("Assistant", Context.MODE_PRIVATE);
            String loginResult = preferences.getString("com.taldelor.assistant.data.bean.LoginResult", "");

            jsCallback.invoke(loginResult);
            Logger.debug("WXModules:modules name: getToken");
        } catch (Exception ignored) {

        }
    }

    @JSMethod(uiThread = true)
    public final void getUser(String version, JSCallback jsCallback) {
        try {
            // Same pattern as getToken, with the user key; the returned user string is also
            // written to the debug log.
            SharedPreferences preferences = this.mWXSDKInstance.getContext().getSharedPreferences("Assistant", Context.MODE_PRIVATE);
            String userResult = preferences.getString("com.taldelor.assistant.data.bean.UserResult", "");

            jsCallback.invoke(userResult);
            Logger.debug("WXModules:modules name: getUser, arg back is" + userResult);
        } catch (Exception ignored) {

        }
    }

    @JSMethod(uiThread = true)
    public final void openModule(String version, String json) {
        Logger.debug("WXModules name: jumps, arg back is" + json);

        try {
            // type and open_url are required, and a missing one throws JSONException, which is
            // printed and ends the call. For example,
            // {"type":"h5","open_url":"...","plugin_code":"p"} opens Web.Apps.Activity with both
            // extras.
            JSONObject object = new JSONObject(json);

            String type = object.getString("type");
            String open_url = object.getString("open_url");
            // Any type other than weex or h5 is ignored, as is an empty open_url.
            if ("weex".equals(type)) {
                if (!TextUtils.isEmpty(open_url)) {
                    Context context = this.mWXSDKInstance.getContext();
                    Intent intent = new Intent("Weex.Apps.Activity");
                    intent.putExtra("weex_url", open_url);

                    context.startActivity(intent);
                }
            } else if ("h5".equals(type)) {
                if (!TextUtils.isEmpty(open_url)) {
                    // plugin_code is read only for h5 pages and is required there.
                    String plugin_code = object.getString("plugin_code");
                    Context context = this.mWXSDKInstance.getContext();
                    Intent intent = new Intent("Web.Apps.Activity");
                    intent.putExtra("web_page_url", open_url);
                    intent.putExtra("plugin_code", plugin_code);

                    context.startActivity(intent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public final void getAppKey(String version, JSCallback jsCallback) {
        // Gives script a constant JSON object with app_key and app_secret fields; nothing is read
        // at runtime.
        String appKeyJson = "{\"app_key\":\"YOUR_APP_KEY\", \"app_secret\":\"YOUR_APP_SECRET\"}";
        jsCallback.invoke(appKeyJson);
        Logger.debug("WXModules:modules name: getAppKey");
    }
}
