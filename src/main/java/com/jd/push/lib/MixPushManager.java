/*
 * Offers static entry points for the push library. initConfiguration copies the MIUI and Flyme
 * credentials from CommonUtil into PushCredentials, and PushRegistrar.register later reads them
 * from there, so configuration must come before register. Bind and unbind first act on device type
 * 0 with a null register id. They then repeat the call with the ROM's own device type and its
 * saved token, but only when that type is neither 0 nor 6 and a token exists. Failures in register
 * are only logged, and Errors in bind or unbind are only printed, so none of them reach the
 * caller.
 */
package com.jd.push.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jd.push.lib.config.PushCredentials;
import com.jd.push.lib.register.PushRegistrar;
import com.jd.push.lib.utils.CommonUtil;
import com.weltetia.jdpush_new.JDPushManager;
import com.weltetia.jdpush_new.util.RomUtil;

/**
 * 统一处理初始化，注册，绑定解绑，打开推送消息等API
 *
 */
public class MixPushManager {

    private static final String TAG = "MixPushManager";

    /**
     * 初始化推送配置
     * @param context 上下文
     */
    public static void initConfiguration(Context context) {
        PushCredentials.setMiuiCredentials(CommonUtil.getMiuiAppId(context), CommonUtil.getMiuiAppKey(context));
        PushCredentials.setFlymeCredentials(CommonUtil.getFlymeAppId(context), CommonUtil.getFlymeAppKey(context));
    }

    /**
     * 注册推送服务
     *
     * @param context
     */
    public static void register(Context context) {
        try {
            // Any exception thrown by the base or vendor SDK registration is swallowed here, so
            // the caller cannot tell that registration failed.
            PushRegistrar.register(context);
        } catch (Exception e) {
            Log.e(TAG, "抱歉服务启动异常了");
        }
    }

    /**
     * 绑定clientId
     *
     * @param context
     * @param clientId
     */
    public static void bindClientId(Context context, String clientId) {
        try {
            if (!TextUtils.isEmpty(clientId)) {
                // The type 0 binding runs for every non-empty clientId, whatever the ROM is.
                JDPushManager.bindClientId(context, 0, clientId, null);
                Log.d(TAG, "jdpush推送绑定");
                int deviceType = RomUtil.getDevice();
                // Types 0 and 6 get no vendor binding. For example, a ROM reporting type 1 looks
                // up the token saved under type 1 and, if it is non-empty, binds it together with
                // the clientId.
                if (deviceType != 0 && 6 != deviceType) {
                    // The token is the one MixPushMessageReceiver stored through
                    // CommonUtil.saveToken when a type 5 broadcast arrived.
                    String registerId = CommonUtil.getToken(context, RomUtil.getDevice());
                    if (!TextUtils.isEmpty(registerId)) {
                        JDPushManager.bindClientId(context, deviceType, clientId, registerId);
                        Log.d(TAG, "厂商rom推送绑定");
                    }
                }
            }
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑clientId
     *
     * @param context
     * @param clientId
     */
    public static void unBindClientId(Context context, String clientId) {
        try {
            if (!TextUtils.isEmpty(clientId)) {
                // Mirrors bindClientId: the type 0 channel is unbound first, then the vendor
                // channel under the same conditions.
                JDPushManager.unBindClientId(context, 0, clientId, null);
                Log.d(TAG, "jdpush推送解绑");
                int deviceType = RomUtil.getDevice();
                if (deviceType != 0 && 6 != deviceType) {
                    String registerId = CommonUtil.getToken(context, RomUtil.getDevice());
                    if (!TextUtils.isEmpty(registerId)) {
                        JDPushManager.unBindClientId(context, deviceType, clientId, registerId);
                        Log.d(TAG, "厂商rom推送解绑");
                    }
                }
            }
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static void stopJDPush(Context context) {
        JDPushManager.unRegisterPush(context);
    }

    /**
     * 推送点击上报
     * @param context
     * @param deviceType 设备类型
     * @param messageId 消息id
     * @param appId
     * @param source
     * @param deviceToken
     */
    public static void openPushInfo(Context context,int deviceType,String messageId, String appId,String source,String deviceToken){
        // The fifth argument is fixed at 1 for every click report made through this method.
        JDPushManager.recordOpenPushInfo(context,deviceType,messageId,appId,1,source,deviceToken);
    }
}
