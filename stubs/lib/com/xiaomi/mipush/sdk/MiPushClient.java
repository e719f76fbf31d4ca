// Stand-in for the Xiaomi MiPush SDK (not served by any registry): a plain stand-in. This device
// has no Xiaomi push service, so a registration is taken and no regId is issued.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        // This only logs; the MiPush SDK would register the app and later deliver a regId.
        Log.i("MiPush", "register " + context.getPackageName() + " app " + appId + "; no Xiaomi push service here");
    }
}
