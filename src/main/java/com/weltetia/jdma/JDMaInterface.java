/*
 * Static entry point that turns page views and clicks into JSON records and hands them to a shared
 * DbCore. acceptProtocal(true) must come before init, or init returns early and core stays null.
 * While core is null, record, onPause and onResume do nothing. init binds the core to the
 * application, sets its app key from site_id and queues message 51 on the core's handler. Each
 * record carries the common info, the current time and the core's session start.
 */
package com.weltetia.jdma;

import android.content.Context;

import com.weltetia.jdma.common.utils.Logger;
import com.weltetia.jdma.core.DbCore;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.minterface.PvInterfaceParam;
import com.weltetia.jdma.model.StatisticRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计SDK入口: nothing is recorded before the protocol is accepted and init has run.
 */
public class JDMaInterface {

    /**
     * Read only by init, so setting it to false later does not stop a core that already exists.
     */
    private static boolean protocolAccepted;

    private static DbCore core;

    public static void acceptProtocal(boolean accepted) {
        protocolAccepted = accepted;
    }

    /**
     * Starts the core and asks the collector for the config at once.
     */
    public static void init(Context context, MaInitCommonInfo info) {
        if (!protocolAccepted) {
            return;
        }
        core = DbCore.getInstance(context);
        core.appKey = info.site_id;
        core.handler.sendEmptyMessage(51);
    }

    public static void sendPvData(Context context, MaInitCommonInfo info, PvInterfaceParam param) {
        record(info, "pv", "page_name", param.page_name, "page_param", param.page_param, "pin", param.pin);
    }

    public static void sendClickData(Context context, MaInitCommonInfo info, ClickInterfaceParam param) {
        record(info, "click", "page_id", param.page_id, "event_id", param.event_id,
                "page_name", param.page_name, "pin", param.pin);
    }

    public static void onPause() {
        if (core != null) {
            // Only the timestamp is stored here; the session decision on resume is left to the
            // core's listener.
            core.lastActiveTime = System.currentTimeMillis();
        }
    }

    /**
     * Back after longer than the config's session timeout starts a new session.
     */
    public static void onResume(Context context) {
        if (core != null) {
            core.listener.onActive();
        }
    }

    private static void record(MaInitCommonInfo info, String type, String... fields) {
        if (core == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject()
                    .put("type", type)
                    .put("time", System.currentTimeMillis())
                    .put("session", core.session)
                    .put("guid", info.guid)
                    .put("appc", info.appc)
                    .put("appv", info.appv)
                    .put("site_id", info.site_id)
                    .put("app_device", info.app_device)
                    .put("channel", info.channel);
            // fields must hold key, value pairs, because the loop steps by two and reads fields[i
            // + 1]. A null value, such as an unset pin, leaves that key out, since org.json's put
            // removes the mapping for null.
            for (int i = 0; i < fields.length; i += 2) {
                json.put(fields[i], fields[i + 1]);
            }
            // Only the JSON text goes to the core, which queues it for its writer thread, so
            // nothing is written to the database on the calling thread.
            core.addRecord(new StatisticRecord(json.toString()));
        } catch (JSONException e) {
            Logger.debug("[jdma] record failed:" + e.getMessage());
        }
    }
}
