// Stand-in for the Huawei push agent SDK (not served by any registry): a plain stand-in. This
// device has no Huawei push service, so a token request is taken and no token is issued.
package com.huawei.android.pushagent;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void requestToken(Context context) {
        Log.i("HuaweiPush", "token requested by " + context.getPackageName() + "; no Huawei push service here");
    }
}
