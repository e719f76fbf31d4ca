// Stand-in for the Meizu Flyme push SDK (not served by any registry): a plain stand-in. This
// device has no Meizu push service, so a registration is taken and no push id is issued.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        // This only logs; the Flyme SDK would register the app and later deliver a push id.
        Log.i("FlymePush", "register " + context.getPackageName() + " app " + appId + "; no Meizu push service here");
    }
}
