/*
 * On process start, prepares shared utilities, crash info tagged with the signed-in user's pin,
 * analytics, ANR watching and reporting, and push configuration, then registers two native modules
 * with the Weex engine.
 */
package com.taldelor.assistant;

import android.app.Application;

import com.bratalix.nat.weex.plugin.media.Image.Image;
import com.jd.push.lib.MixPushManager;
import com.taldelor.modules.WXModules;
import com.taobao.weex.WXSDKEngine;

import com.taldelor.assistant.xsbasemodule.common.AppUtils;
import com.taldelor.assistant.analytics.Analytics;
import com.taldelor.assistant.util.cache.LoginSession;
import com.weltetia.sdk.jdcrashreport.AppInfo;
import com.weltetia.sdk.jdcrashreport.crash.anr.AnrMonitor;
import com.weltetia.sdk.jdcrashreport.crash.anr.AnrReport;

/**
 * Sets up at start what the jobs need.
 */
public class AssistantApplication extends Application {

    // Held for the life of the app: its FileObserver stops when collected.
    private AnrMonitor anrMonitor;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        AppInfo.init(this, LoginSession.getPin(this), "1000000");
        Analytics.init(this, getPackageName(), AppInfo.getClientVersion());
        anrMonitor = new AnrMonitor(this);
        anrMonitor.startMonitoring();
        AnrReport.reportAnrIfEnabled();
        MixPushManager.initConfiguration(this);
        // Pages reach these classes by the names given here; "image" routes page calls to the
        // JSMethod methods of Image.
        WXSDKEngine.registerModule("WXModules", WXModules.class);
        WXSDKEngine.registerModule("image", Image.class);
    }
}
