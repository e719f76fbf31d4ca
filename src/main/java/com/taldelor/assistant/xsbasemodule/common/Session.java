/*
 * Process-wide holder of the signed-in user's state and app info, created once through getInstance
 * with the application context. Construction runs a SessionLoader thread and waits for it, so the
 * fields are filled from PrefStore by the time getInstance returns. As an Observable it has
 * PrefStore registered as an observer, which queues any PrefEntry passed to notifyObservers for
 * writing.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import java.util.Observable;

public class Session extends Observable {

    /**
     * volatile so the double-checked lookup in getInstance never sees a partly built instance.
     */
    private static volatile Session instance;


    private String appLabel;

    Context appContext;


    /** Preferences and persistence **/
    PrefStore prefStore;

    /** App settings */
    String username;
    String password;
    String memberId;
    String returnUsername;
    String gender;
    String birthday;
    String phone;
    String token;
    String deviceId;
    int picShowModel = 0;//图片显示模式
    int messageReceive = 0;//接受消息
    String openId;
    String cartNum;//购物车中商品数量

    private boolean sessionReady = false;
    boolean isLogin; // 是否已登录
    boolean pushEnabled = true; //控制推送
    boolean haveInstallmentPwd;//是否设置个人中心分期付款密码
    boolean haveLoginPwd;//是否设置个人中心登陆密码

    /** Constructors and initialization **/
    private Session(Context context) {
        // Load saved object data in background thread, waited for so callers see it loaded
        this.appContext = context.getApplicationContext();
        startSessionLoader();
    }
    private void startSessionLoader() {
        SessionLoader loader = new SessionLoader(this);
        loader.start();
        try {
            // If this thread is interrupted while waiting, the interrupt flag is restored and the
            // constructor returns while the loader may still be filling fields.
            loader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Get the singleton instance.
     *
     * @return the singleton instance
     */
    public static Session getInstance(Context context) {
        if (instance == null) {
            synchronized (Session.class) {
                if (instance == null) {
                    // Only the first call creates the instance. The application context is stored,
                    // so no activity is held.
                    instance = new Session(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Get application meta-data items.
     */
    final void loadAppInfo() {
        PackageManager pManager = appContext.getPackageManager();
        try {
            ApplicationInfo aInfo = pManager.getApplicationInfo(
                    appContext.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            // Logger is given the same label as this session.
            appLabel = String.valueOf(aInfo.loadLabel(pManager));
            Logger.appLabel = appLabel;
            String channel = aInfo.metaData.getString("UMENG_CHANNEL");
            // Runs after SessionLoader has copied deviceId from preferences, so the ANDROID_ID
            // value replaces it. If anything above throws, such as a missing metaData bundle,
            // deviceId keeps the stored value.
            deviceId = Settings.Secure.getString(appContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            Log.d("Session", "met some error when get application info");
        }
    }

}
