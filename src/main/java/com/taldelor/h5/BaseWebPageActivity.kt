/*
 * Hosts a WebView built through AgentWeb and ties it to the Activity lifecycle. When a subclass
 * sets its content view, buildAgentWeb creates the AgentWeb inside the subclass's parent view,
 * wiring in BaseWebViewClient, BaseWebChromeClient, middleware, an error page and strict security.
 * It then loads url, adjusts the WebSettings and, if postUrl returns a value, posts to it.
 * Lifecycle and key events go to that one mAgentWeb, so setContentView must run before them. The
 * chrome client is kept in a field so that file chooser and camera results in onActivityResult
 * reach the page's waiting callbacks.
 */
package com.taldelor.h5

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast

import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebUIControllerImplBase
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.IWebLayout
import com.just.agentweb.JsAccessEntrace
import com.just.agentweb.LogUtils
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.MiddlewareWebClientBase
import com.just.agentweb.PermissionInterceptor

import java.lang.reflect.InvocationTargetException

/**
 * Subclasses supply the start url, the parent ViewGroup, the system info JSON and an optional POST
 * target. onSysInfo answers the web view client's listener callback.
 */
abstract class BaseWebPageActivity : AppCompatActivity(), BaseWebViewClient.OnWebViewEventListener {
    /**
     * Both clients are rebuilt on each buildAgentWeb call. The chrome client reference is how
     * onActivityResult reaches the page's file callbacks and the camera photo Uri.
     */
    private var webViewClient: BaseWebViewClient? = null
    private var webChromeClient: BaseWebChromeClient? = null

    protected lateinit var mAgentWeb: AgentWeb
    private var mAgentWebUIController: AgentWebUIControllerImplBase? = null
    private lateinit var mMiddleWareWebChrome: MiddlewareWebChromeBase
    private lateinit var mMiddleWareWebClient: MiddlewareWebClientBase
    private lateinit var mErrorLayoutEntity: ErrorLayoutEntity

    /**
     * Building right after super.setContentView means the layout is already inflated, so
     * webViewParent can resolve a view from it. Each call builds a new AgentWeb and replaces
     * mAgentWeb.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        buildAgentWeb()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        buildAgentWeb()
    }

    /**
     * mAgentWeb is lateinit, so these lifecycle forwards throw
     * UninitializedPropertyAccessException if setContentView was never called.
     */
    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy()
        mAgentWeb.clearWebCache()
        super.onDestroy()
    }

    /**
     * AgentWeb gets the first chance at the key, and only keys it does not consume fall through to
     * the default Activity handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    protected fun back(): Boolean {
        return mAgentWeb.back()
    }

    /**
     * 获取WebView
     */
    protected val webView: AgentWeb
        get() = mAgentWeb

    /**
     * Tells whether buildAgentWeb has assigned mAgentWeb yet.
     */
    protected fun isWebNull(): Boolean {
        return !this::mAgentWeb.isInitialized
    }

    /**
     * 处理退出键
     */
    protected fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return mAgentWeb.handleKeyEvent(keyCode, event)
    }

    /**
     * 获取AgentWebUIController
     */
    fun getAgentWebUIController(): AgentWebUIControllerImplBase? {
        return null
    }

    /**
     * 获取AgentWeb
     */
    protected val agentWeb: AgentWeb
        get() = mAgentWeb

    /**
     * 获取跳转到其他app的方式
     */
    fun getOpenOtherAppWay(): DefaultWebClient.OpenOtherPageWays? {
        return null
    }

    /**
     * 获取ErrorLayoutEntity
     */
    protected fun getErrorLayoutEntity(): ErrorLayoutEntity {
        // Each call replaces mErrorLayoutEntity with a new default entity, holding the AgentWeb
        // error layout and reload id 0.
        mErrorLayoutEntity = ErrorLayoutEntity()
        return mErrorLayoutEntity
    }

    /**
     * 获取MiddleWareWebChrome
     */
    protected val middleWareWebChrome: MiddlewareWebChromeBase
        get() {
            // Each read of this property creates and stores a new middleware instance, so the
            // field holds whichever one was last passed to the builder.
            mMiddleWareWebChrome = MiddlewareWebChromeImpl()
            return mMiddleWareWebChrome
        }

    /**
     * 获取MiddleWareWebClient
     */
    protected val middleWareWebClient: MiddlewareWebClientBase
        get() {
            mMiddleWareWebClient = MiddlewareWebClientImpl()
            return mMiddleWareWebClient
        }

    /**
     * 获取WebChromeClient
     */
    protected fun getWebChromeClient(): BaseWebChromeClient {
        return BaseWebChromeClient(applicationContext, this)
    }

    /**
     * 获取WebViewClient
     */
    protected fun getWebViewClient(): BaseWebViewClient {
        return BaseWebViewClient(applicationContext, this, this)
    }

    /**
     * 获取WebLayout
     */
    protected fun getWebLayout(): IWebLayout<*, *>? {
        return null
    }

    /**
     * 获取下载监听
     */
    protected val downloadListener: DownloadListener?
        get() = null

    /**
     * JSON text passed to the page's systemInfoHandler function in onSysInfo.
     */
    protected abstract val sysInfoJson: String

    /**
     * 设置标题
     */
    protected fun setTitle(view: WebView, title: String) {

    }

    /**
     * 获取指示器颜色
     */
    protected fun getIndicatorColor(): Int {
        return -1
    }

    /**
     * 获取权限拦截器
     */
    protected fun getPermissionInterceptor(): PermissionInterceptor? {
        return null
    }

    /**
     * 获取PostUrl
     */
    abstract fun postUrl(): Uri?

    /**
     * 获取指示器高度
     */
    protected fun getIndicatorHeight(): Int {
        return -1
    }

    /**
     * 获取当前WebPage的Url
     */
    protected abstract val url: String?

    /**
     * 获取WebViewParentLayout
     */
    protected abstract val webViewParent: ViewGroup

    /**
     * 构建AgentWeb
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected fun buildAgentWeb() {
        val errorLayoutEntity = getErrorLayoutEntity()
        webViewClient = getWebViewClient()
        webChromeClient = getWebChromeClient()


        // The chain ends with go(url), so the first page load is requested before the settings
        // below are changed and before any POST is sent.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
            .setAgentWebParent(webViewParent, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
            .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
            .setWebChromeClient(webChromeClient)
            .setWebViewClient(webViewClient)
            .setPermissionInterceptor(getPermissionInterceptor())//授权事件 拦截器
            .setWebLayout(getWebLayout())//自定义WebLayout
            .setAgentWebUIController(getAgentWebUIController())//自定义UI
            .interceptUnkownUrl()//拦截找不到相关页面的Url
            .setOpenOtherPageWays(getOpenOtherAppWay())//打开其他应用的方式
            .useMiddlewareWebChrome(middleWareWebChrome)//设置WebChromeClient中间件
            .useMiddlewareWebClient(middleWareWebClient)//设置WebViewClient中间件
            .setAgentWebWebSettings(getAgentWebSettings())//设置 IAgentWebSettings。
            .setMainFrameErrorView(errorLayoutEntity.layoutRes, errorLayoutEntity.reloadId)//参数1是错误显示的布局，参数2点击刷新控件ID
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式
            .createAgentWeb()
            .ready()
            .go(url)
        // These settings are changed on the object built from getAgentWebSettings: windows opened
        // by JavaScript and DOM storage are allowed, and file access is turned off.
        val webSettings = mAgentWeb.agentWebSettings.webSettings
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = false
        // From Jelly Bean on, the setter is called directly; older versions reach it through
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false)

        } else {
            try {
                val clazz = webSettings.javaClass
                // The setter is looked up by name with a primitive boolean parameter. Any
                // reflection exception is only printed, and the setting stays as it was.
                val method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", Boolean::class.javaPrimitiveType)
                if (method != null) {
                    method.invoke(webSettings, false)
                }
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
        val uri = postUrl()
        if (uri != null) {
            val params = uri.encodedQuery
            // The authority stays encoded, the path is the decoded form, and any fragment is
            // dropped.
            val url = uri.scheme + "://" + uri.encodedAuthority + uri.path
            LogUtils.i("", url + params)
            mAgentWeb.urlLoader.postUrl(url, params?.toByteArray())
        }
    }

    /**
     * 获取webSettings
     */
    fun getAgentWebSettings(): IAgentWebSettings<*> {
        return AbsAgentWebSettings.getInstance()
    }

    fun getJsAccessEntrace(): JsAccessEntrace {
        return mAgentWeb.jsAccessEntrace
    }

    /**
     * Calls the page's JavaScript function name with json as its only argument.
     */
    fun callJs(name: String, json: String) {
        mAgentWeb.jsAccessEntrace.quickCallJs(name, json)
    }

    /**
     * Holds the arguments for setMainFrameErrorView: layoutRes is the layout shown when the main
     * frame fails to load, and reloadId is the view that reloads the page.
     */
    protected class ErrorLayoutEntity {
        internal var reloadId: Int = 0
        internal var layoutRes: Int = com.just.agentweb.R.layout.agentweb_error_page

        fun setLayoutRes(layoutRes: Int) {
            this.layoutRes = layoutRes
        }

        fun setReloadId(reloadId: Int) {
            this.reloadId = reloadId
        }
    }

    /**
     * Called through BaseWebViewClient's listener; it pushes sysInfoJson into the page.
     */
    override fun onSysInfo() {
        mAgentWeb.jsAccessEntrace.quickCallJs("systemInfoHandler", this.sysInfoJson)
    }

    /**
     * 处理文件选择器和拍照的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // On cancel or failure the page's callbacks still get null, so the file input is answered.
        if (resultCode != Activity.RESULT_OK) {
            // Both the Uri-array callback and the single-Uri callback receive null, but only the
            // single-Uri one is cleared here.
            if (webChromeClient != null) {
                webChromeClient!!.callbackArray?.onReceiveValue(null)
                webChromeClient!!.callback?.onReceiveValue(null)
                webChromeClient!!.callback = null
            }
            return
        }
        Log.d("onActivityResult", "into onActivityResult")
        // Lollipop and later answer the Uri-array callback; earlier versions use the single-Uri
        // callback in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("onActivityResult", "Build.VERSION_CODES.LOLLIPOP")
            when (requestCode) {
                BaseWebChromeClient.REQUEST_SELECT_FILE -> {
                    Log.d("onActivityResult", "REQUEST_SELECT_FILE")
                    if (webChromeClient?.callbackArray == null) {
                        Log.d("onActivityResult", "webChromeClient?.callback == null")
                        return
                    }
                    // parseResult turns the returned Intent into a Uri array, which may be null.
                    // The log line reads its first entry.
                    val results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
                    Log.d("onActivityResult", results?.get(0).toString())
                    webChromeClient?.callbackArray?.onReceiveValue(results)
                    Toast.makeText(baseContext, "选择图片成功", Toast.LENGTH_LONG).show()
                }
                BaseWebChromeClient.REQUEST_CAMERA_IMAGE -> {
                    // The camera result comes from the chrome client's photoUri, not from the
                    // Intent. If photoUri is null, nothing is delivered to the page.
                    val sourcePath: Uri? = webChromeClient?.photoUri
                    if (sourcePath == null) {
                        Log.e("onActivityResult", "sourcePath empty or not exists.")
                        return
                    }
                    // onActivityResult runs on the main thread, so this Handler posts there and
                    // hands the one-element array to the page after 1000 ms.
                    Handler().postDelayed(Runnable { webChromeClient?.callbackArray?.onReceiveValue(arrayOf(sourcePath)) }, 1000)
                }
            }
        } else {
            // Before Lollipop only FILECHOOSER_RESULTCODE is handled. The Intent's data Uri,
            // possibly null, goes to the single-Uri callback, which is then cleared. Any other
            // request code shows the failure toast.
            if (requestCode == BaseWebChromeClient.FILECHOOSER_RESULTCODE) {
                Log.d("onActivityResult", "FILECHOOSER_RESULTCODE")
                val result = intent?.data
                webChromeClient?.callback?.onReceiveValue(result)
                webChromeClient?.callback = null
                Toast.makeText(baseContext, "选择图片成功", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(baseContext, "选择图片失败", Toast.LENGTH_LONG).show()
            }

        }
    }
}
