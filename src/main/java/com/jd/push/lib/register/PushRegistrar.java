/*
 * Starts the base push service for any non-null context, then registers with at most one vendor
 * SDK chosen by RomUtil.getDevice(). A value of 2 requests a Huawei token, 1 registers with
 * MiPush, 3 registers with Meizu, and any other value adds nothing. Vendor credentials are read
 * from PushCredentials, which MixPushManager.initConfiguration fills.
 */
package com.jd.push.lib.register;

import android.app.ActivityManager;
import android.content.Context;

import com.huawei.android.pushagent.PushManager;
import com.jd.push.lib.config.PushCredentials;
import com.weltetia.jdpush_new.JDPushManager;
import com.weltetia.jdpush_new.util.RomUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class PushRegistrar {

    public static void register(Context context) {
        if (context == null) {
            return;
        }
        JDPushManager.registerPush(context);
        if (RomUtil.getDevice() == 2) {
            PushManager.requestToken(context);
        } else if (RomUtil.getDevice() == 1) {
            // MiPush registration happens only in the process named after the package, so the
            // app's other processes skip it.
            if (isMainProcess(context)) {
                MiPushClient.registerPush(context, PushCredentials.getMiuiAppId(), PushCredentials.getMiuiAppKey());
            }
        } else if (RomUtil.getDevice() == 3) {
            com.meizu.cloud.pushsdk.PushManager.register(context, PushCredentials.getFlymeAppId(), PushCredentials.getFlymeAppKey());
        }
    }

    private static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // A process counts as main only when both its pid matches this process and its name
            // equals the package name.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
