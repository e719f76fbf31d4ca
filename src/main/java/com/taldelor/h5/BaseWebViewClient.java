/*
 * Intercepts WebView navigations and turns links with one fixed custom prefix into native actions.
 * Both shouldOverrideUrlLoading overloads funnel into parsing. parsing first drops calls unless
 * the current page shares a host with the address the hosting BaseWebPageActivity opened. It then
 * reads the JSON in the params query parameter, chooses a branch by its des field and hands values
 * from the inner params object to the OnWebViewEventListener. Every link with the prefix is
 * consumed, so the WebView never navigates to it; all other URLs load normally.
 */
package com.taldelor.h5;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import org.json.JSONObject;

public final class BaseWebViewClient extends WebViewClient {

    /**
     * These values are compared with the des field of incoming calls; tbarfx, tbarclose, tbarback,
     * openfx and video match a branch but fire no callback, so they are consumed with no effect.
     */
    private final String            METHOD_TBAR           = "tbar";                           //标题展示隐藏
    private final String            METHOD_TBAR_TITLE     = "tbartitle";                      //标题
    private final String            METHOD_TBAR_FX        = "tbarfx";
    private final String            METHOD_TBAR_CLOSE     = "tbarclose";
    private final String            METHOD_TBAR_BACK      = "tbarback";
    private final String            METHOD_BBAR           = "bbar";
    private final String            METHOD_LOGIN          = "login";                          //调取登录
    private final String            METHOD_OPENFX         = "openfx";
    private final String            METHOD_WEB_CLOSE      = "webclose";                       //关闭当前窗口
    private final String            METHOD_OPEN_H5        = "h5";                             //打开h5
    private final String            METHOD_OPEN_WEEX      = "weex";                           //打开weex
    private final String            METHOD_OPEN_NATIVE    = "native";
    private final String            METHOD_VIDEO          = "video";
    private final String            METHOD_SYSINFO        = "sysinfo";                        //获取设备信息
    private final String            METHOD_TOKEN_CHECK    = "tokensafety";                    //token检测

    /**
     * May be null, in which case the guarded branches skip their callback.
     */
    private OnWebViewEventListener  listener;
    /**
     * Must be a BaseWebPageActivity, because isOpenedSite casts it without checking.
     */
    private Activity                activity;
    private Context                 context;

    public BaseWebViewClient(
                             android.content.Context applicationContext, android.app.Activity activity,
                             OnWebViewEventListener listener)
    {
        super();
        this.context = applicationContext;
        this.activity = activity;
        this.listener = listener;
    }

    public final String getMETHOD_BBAR()
    {
        return METHOD_BBAR;
    }

    public final String getMETHOD_TBAR_TITLE()
    {
        return METHOD_TBAR_TITLE;
    }

    // 处理 H5 通过 openapp 协议发起的调用，已处理时返回 true；只执行本页打开的站点发起的调用
    private boolean parsing(WebView view, String url)
    {
        // getQueryParameter returns the decoded value, e.g.
        // ...?params=%7B%22des%22%3A%22login%22%7D yields {"des":"login"}.
        if (url.startsWith("openapp.xstorei7fresh://virtual?params="))
        {
            // A call from a page on another host is still reported as handled, so the WebView
            // neither loads the custom link nor acts on it.
            if (!isOpenedSite(view.getUrl()))
            {
                return true;
            }
            String params = Uri.parse(url)
                               .getQueryParameter("params");
            try
            {
                // The same string is parsed twice: Gson supplies des to choose the branch, and
                // org.json supplies the nested params object that the branches read. getJSONObject
                // throws when params is absent, so even actions that take no arguments, such as
                // login, need a params object to be dispatched.
                InterfaceBean responseBean = new Gson().fromJson(params, InterfaceBean.class);
                JSONObject json = new JSONObject(params);
                JSONObject object = json.getJSONObject("params");
                // Branches use exact, case-sensitive equality and are tested in order; an unknown
                // des matches nothing but is still consumed.
                if (METHOD_TBAR.equals(responseBean.getDes()))//标题展示隐藏
                {
                    if (listener != null)
                    {
                        // A missing show value throws, and the catch below swallows it, so no
                        // callback fires.
                        listener.onHideBar(object.getBoolean("show"));
                        Log.e("shouldO METHOD_TBAR", responseBean.getDes());
                    }
                }
                else if (METHOD_TBAR_TITLE.equals(responseBean.getDes()))
                {
                    if (listener != null)
                    {
                        listener.onTitle(object.getString("title"));
                        Log.e("shouldO", responseBean.getDes());
                    }
                }
                else if (METHOD_TBAR_FX.equals(responseBean.getDes())
                         || METHOD_TBAR_CLOSE.equals(responseBean.getDes())
                         || METHOD_TBAR_BACK.equals(responseBean.getDes()))
                {
                    // 不处理
                }
                else if (METHOD_LOGIN.equals(responseBean.getDes()))
                {
                    if (listener != null)
                    {
                        listener.onIntentLogin();
                        Log.e("shouldO", responseBean.getDes());
                    }
                }
                else if (METHOD_OPENFX.equals(responseBean.getDes()))
                {
                    // 不处理
                }
                else if (METHOD_WEB_CLOSE.equals(responseBean.getDes()))
                {
                    if (listener != null)
                    {
                        listener.onClose();
                        Log.e("shouldO", responseBean.getDes());
                    }
                }
                else if (METHOD_OPEN_H5.equals(responseBean.getDes()))
                {
                    if (listener != null)
                    {
                        // The link is forwarded exactly as given in the JSON, with no check on its
                        // host.
                        listener.goWebView(object.getString("link"));
                        Log.e("shouldO", responseBean.getDes());
                    }
                }
                else if (METHOD_OPEN_WEEX.equals(responseBean.getDes()))
                {
                    if (listener != null)
                    {
                        listener.goWeex(object.getString("link"));
                        Log.e("shouldO", responseBean.getDes());
                    }
                }
                else if (METHOD_OPEN_NATIVE.equals(responseBean.getDes()))
                {
                    if (listener != null)
                    {
                        listener.goNative(object.getString("link"));
                        Log.e("shouldO", responseBean.getDes());
                    }
                }
                else if (METHOD_VIDEO.equals(responseBean.getDes()))
                {
                    // 不处理
                }
                else if (METHOD_SYSINFO.equals(responseBean.getDes()))
                {
                    if (listener != null)
                    {
                        listener.onSysInfo();
                        Log.e("shouldO", responseBean.getDes());
                    }
                }
                else if (METHOD_TOKEN_CHECK.equals(responseBean.getDes()))
                {
                    listener.checkToken(object.getString("token"));
                    Log.e("shouldO", responseBean.getDes());
                }
            }
            catch (Exception ex)
            {
                System.out.print(ex);
                Log.e("Exception", ex.toString());
            }
            Log.e("params", params);
            return true;
        }
        else
            return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Older WebView versions call this String overload and newer ones call the request
        // overload below; both apply the same parsing.
        Log.d("parsing", "shouldOverrideUrlLoading 过时方法");
        return parsing(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        Log.e("parsing", "shouldOverrideUrlLoading");
        // A null request is not intercepted, so the WebView loads normally.
        if (request != null)
        {
            String url = request.getUrl()
                                .toString();
            return parsing(view, url);
        }
        return false;
    }

    // 当前页面与本页打开的地址（url 或 postUrl）同一主机
    private boolean isOpenedSite(String pageUrl)
    {
        // Uses getUrl when it is set and falls back to postUrl only when it is null. Only hosts
        // are compared, so pages on the same host match even when scheme, port or path differ.
        BaseWebPageActivity page = (BaseWebPageActivity) activity;
        Uri opened = page.getUrl() != null ? Uri.parse(page.getUrl()) : page.postUrl();
        // A null page URL, a null opened URI or an opened URI with no host all count as a
        // different site, so the call is ignored.
        return pageUrl != null && opened != null && opened.getHost() != null
               && opened.getHost().equals(Uri.parse(pageUrl).getHost());
    }

    /**
     * Called from parsing on the thread that delivers shouldOverrideUrlLoading, which is the UI
     * thread.
     */
    public interface OnWebViewEventListener {

        void onTitle(String title);

        void onIntentLogin();

        void onClose();

        void onSysInfo();

        /**
         * Receives the tbar show value unchanged.
         */
        void onHideBar(boolean open);

        void goWebView(String url);

        void goWeex(String url);

        void goNative(String data);

        void checkToken(String token);
    }
}
