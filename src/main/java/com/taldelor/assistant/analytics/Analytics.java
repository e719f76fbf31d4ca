/*
 * Sends page-view and click events through JDMaInterface. init fills one static MaInitCommonInfo
 * and keeps the application context. Every send passes both of these to the SDK, so init must run
 * before trackPage, sendClick or sendClickEvent. The static pin is copied into each event at send
 * time, and pause and resume forward lifecycle calls to the SDK.
 */
package com.taldelor.assistant.analytics;

import android.content.Context;

import com.weltetia.jdma.JDMaInterface;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.minterface.PvInterfaceParam;
import com.taldelor.assistant.xsbasemodule.common.DeviceUtils;
import com.taldelor.assistant.xsbasemodule.common.Logger;

/**
 * 数据统计
 */
public class Analytics {
    private static MaInitCommonInfo commonInfo;
    private static Context appContext;

    /**
     * 初始化方法
     */
    public static void init(Context ctx, String appc, String appv) {
        try {
            JDMaInterface.acceptProtocal(true);
            commonInfo = new MaInitCommonInfo();
            commonInfo.app_device = "ANDROID";
            commonInfo.appc = appc;
            commonInfo.site_id = "YOUR_SITE_ID";
            commonInfo.appv = appv;
            commonInfo.channel = "1000000";
            commonInfo.guid = DeviceUtils.getGuid(ctx);
            Logger.info("init JDM................... guid:" + commonInfo.guid);
            JDMaInterface.init(ctx, commonInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so the application context is kept even when SDK setup throws
        // and is caught above.
        appContext = ctx.getApplicationContext();
    }

    /**
     * PV事件
     */
    private static void sendPv(PvInterfaceParam pvData) {
        // pin is read at send time, so an event carries whatever value pin holds now, or null if
        // it was never set.
        pvData.pin = pin;
        JDMaInterface.sendPvData(appContext, commonInfo, pvData);
    }

    /**
     * 点击事件
     */
    public static void sendClick(ClickInterfaceParam clickData) {
        clickData.pin = pin;
        JDMaInterface.sendClickData(appContext, commonInfo, clickData);
    }

    /**
     * Builds the click event itself and sends it directly, setting pin the same way sendClick
     * does; btnName is stored as page_name.
     */
    public static void sendClickEvent(String page_id, String event_id, String btnName) {
        ClickInterfaceParam clickData = new ClickInterfaceParam();
        clickData.pin = pin;
        clickData.event_id = event_id;
        clickData.page_id = page_id;
        clickData.page_name = btnName;
        JDMaInterface.sendClickData(appContext, commonInfo, clickData);
    }

    public static void pause() {
        JDMaInterface.onPause();
    }

    public static void resume(Context ctx) {
        JDMaInterface.onResume(ctx);
    }


    /**
     * Public and mutable; whatever value it holds is stamped onto each later event by sendPv,
     * sendClick and sendClickEvent.
     */
    public static String pin;

    public static void trackPage(String page_name, String page_param) {
        PvInterfaceParam pv = new PvInterfaceParam();
        pv.page_name = page_name;
        pv.page_param = page_param;
        sendPv(pv);
    }
}
