/*
 * Incoming commands arrive through dispatchCommand, which checks them with CommandValidator. It
 * sends 2114 to parseJmpMsg, 2103 to handleLoginRsp and 1 to handleCommandOne. A push message is
 * checked for duplicates, then delivered either to this app through MessageSender or to another
 * package through its BridgeActivity and a delayed DispatchTimerTask, and is acknowledged with
 * 2115. A successful login restarts the heartbeat and resends registration, binding and open
 * records that still have status 1. The handle*Rsp methods take the gateway's answers and set the
 * matching stored entry to status 0, which stops it being resent.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.weltetia.jdpush_new.command.CommandValidator;
import com.weltetia.jdpush_new.db.AppInfoDbUtil;
import com.weltetia.jdpush_new.db.NecessaryPageDbUtil;
import com.weltetia.jdpush_new.db.PushMsgDbUtil;
import com.weltetia.jdpush_new.db.RecordOpenPushInfoUtil;
import com.weltetia.jdpush_new.entity.dbEntity.AppInfo;
import com.weltetia.jdpush_new.entity.dbEntity.NecessaryMessage;
import com.weltetia.jdpush_new.entity.dbEntity.PushMsg;
import com.weltetia.jdpush_new.entity.dbEntity.RecordPushInfo;
import com.weltetia.jdpush_new.log.Log;
import com.weltetia.jdpush_new.util.AppConfig;
import com.weltetia.jdpush_new.util.CommandSender;
import com.weltetia.jdpush_new.util.MessageSender;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes incoming push commands by their numeric code. After a successful login it resends stored
 * records that the server has not yet acknowledged.
 */
public class ReceivedCommandHandler {
    private final static String LOG_TAG = "ReceivedCommandHandler";
    private static ReceivedCommandHandler instance;
    /**
     * A daemon timer, so it does not keep the process alive; all delayed deliveries share its
     * single thread and run one after another.
     */
    private final Timer dispatchTimer = new Timer(true);

    /**
     * Returns the shared handler, creating it on the first call.
     */
    public static ReceivedCommandHandler getInstance() {
        if (instance == null) {
            instance = new ReceivedCommandHandler();
        }
        return instance;
    }

    /**
     * A null or empty body is ignored. optInt yields 0 when STATUS is missing or not a number, so
     * a body without STATUS counts as a successful login.
     */
    private void handleLoginRsp(Context ctx, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject ob = new JSONObject(msg);
            int status = ob.optInt("STATUS");
            if (status != 0) {
                // On a failed login the heartbeat is left as it is and nothing is resent.
                Log.e(LOG_TAG, "客户端登录失败！ status = " + status);
            } else {
                Log.d(LOG_TAG, "App Login sucessed !");
                onLoginSuccess(ctx);
            }
        } catch (JSONException e) {
            // A body that is not JSON counts as a failed login.
            Log.e(LOG_TAG, "客户端登录失败！ Exception = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Opens the heartbeat first, then resends pending registration, ClientID binding and
     * message-open records. Each step sends only entries still flagged "1".
     */
    private void onLoginSuccess(Context ctx) {
        HeartBeatManager.openOrCloseHeartBeat(ctx, true);
        // Each resend goes through CommandSender at once, and an entry stays at status 1 until its
        // answer handler sets it to 0.
        sendRegistrationPage(ctx);//注册信息
        sendNecessaryPages(ctx);//绑定clientID
        sendRecordPushInfos(ctx);//点击消息
    }

    private void handleCommandOne(Context ctx, String msg) {

    }

    /**
     * Always answers with command 2115 in the finally block. That happens even when parsing fails
     * (pushMessage is then null) and even when dispatchMsg drops a duplicate.
     */
    public void parseJmpMsg(Context ctx, String msg) {
        PushMsg pushMessage = null;
        Log.d(LOG_TAG, "parse jmpMsg, msg:" + msg);
        // An empty message returns here, before the try, so the finally block does not run and no
        // 2115 is sent for it.
        if(TextUtils.isEmpty(msg)){return;}
        try {
            JSONObject jsonMsg = new JSONObject(msg);

            pushMessage = new PushMsg();
            // optInt turns a missing APPID into "0".
            pushMessage.setAppId(String.valueOf(jsonMsg.optInt("APPID")));
            // optString gives an empty string, never null, for a missing MSGSEQ, MSG or ECHO.
            pushMessage.setMsgseq(jsonMsg.optString("MSGSEQ"));
            pushMessage.setMsg(jsonMsg.optString("MSG"));
            // The unique id is the app id followed by the sequence. For example, APPID 12 and
            // MSGSEQ "345" give "12345".
            pushMessage.setMui(String.valueOf(jsonMsg.optInt("APPID")) + jsonMsg.optString("MSGSEQ"));
            pushMessage.setEcho(jsonMsg.optString("ECHO"));
            // Creation time is stored as epoch milliseconds in string form; status starts at "0".
            pushMessage.setCreateTime(String.valueOf(new Date().getTime()));
            pushMessage.setStatus("0");

            // An empty PKG_NAME is still checked for duplicates in dispatchMsg before the message
            // is dropped.
            String pkgName = jsonMsg.optString("PKG_NAME");
            pushMessage.setPackageName(pkgName);

            dispatchMsg(ctx, pushMessage);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Json解析错误，发送回执 " + e.getMessage());
        } finally {
            // When new JSONObject(msg) throws, pushMessage is still null here and toJson receives
            // null. An unchecked exception from dispatchMsg also passes through here, so the
            // receipt goes out before that exception propagates.
            JDPushEventHandler.getInstance().sendJDMessage(4, (short) 2115, PushMsg.toJson(pushMessage), ctx);
        }
    }

    /**
     * Duplicates are dropped before anything else, so a message already stored is never delivered
     * twice. After that, a message with no package name is dropped as well.
     */
    private void dispatchMsg(Context ctx, PushMsg msg) {
        PushMsgDbUtil dbUtil = PushMsgDbUtil.getInstance(ctx);
        // A duplicate skips delivery, but parseJmpMsg still sends its 2115 receipt.
        if (dbUtil.checkRepeated(msg)) {
            return;
        }
        Log.i(LOG_TAG, "Dispatch Msg");
        // ob is created before any put, so it is never null below, even if a put throws.
        JSONObject ob = null;
        try {
            ob = new JSONObject();
            ob.put("msgSeq", msg.getMsgseq());
            ob.put("msgBody", msg.getMsg());
            ob.put("echo", msg.getEcho());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(msg.getPackageName())) {
            return;
        }
        // Messages for this app go straight to MessageSender as type 2. Messages for another
        // package go through that package's BridgeActivity.
        if (AppConfig.getPackageName(ctx).equals(msg.getPackageName())) {
            // The same three-field JSON is sent that DispatchTimerTask sends for other packages,
            // so both paths deliver the same content.
            MessageSender.sendMessage(ctx, 2, ob.toString(), msg.getAppId());
        } else {
            try {
                Intent intent = new Intent();
                Log.i(LOG_TAG, msg.getPackageName());
                // The bridge activity is named explicitly inside the target package;
                // ActivityNotFoundException means it could not be resolved there.
                intent.setComponent(new ComponentName(msg.getPackageName(), "com.weltetia.jdpush_new.BridgeActivity"));
                // NEW_TASK is required when starting an activity from a non-Activity Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(intent);
                // Delivery runs once about 1000 ms after the activity is started, on the handler's
                // one timer thread.
                TimerTask task = new DispatchTimerTask(this, ctx, ob, msg);
                // The task is scheduled only after startActivity returns; if startActivity throws,
                // the catch runs and no delivery is scheduled.
                dispatchTimer.schedule(task, 1 * 1000);
            } catch (ActivityNotFoundException e) {
                Log.i(LOG_TAG, msg.getPackageName() + ":卸载了--ActivityNotFoundException");
                // A missing activity alone is not enough: 2118 is sent only when the package is
                // absent, so an installed package without a bridge gets no report and no delivery.
                if (!isPackageInstalled(ctx,msg.getPackageName())) {
                    Log.i(LOG_TAG, msg.getPackageName() + ":卸载了");
                    JDPushEventHandler.getInstance().sendJDMessage(4, (short) 2118, PushMsg.toJson(msg), ctx);
                }
            }
        }
    }

    /**
     * Linear, case-insensitive scan of every installed package, so the cost grows with the number
     * of installed apps.
     */
    private boolean isPackageInstalled(Context ctx, String packageName) {
        // Flags 0 requests only basic package info.
        List<PackageInfo> packageInfoList = ctx.getPackageManager().getInstalledPackages(0);
        int size = packageInfoList.size();
        for (int i = 0; i < size; i++) {
            if (packageInfoList.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only codes accepted by CommandValidator reach the switch. Accepted codes other than 2114,
     * 2103 and 1 are silently ignored.
     */
    public void dispatchCommand(Context ctx, short command, String msg) {
        if (CommandValidator.isValidCommand(command)) {
            switch (command) {
                case 2114:
                    parseJmpMsg(ctx, msg);
                    break;
                case 2103:
                    handleLoginRsp(ctx, msg);
                    break;
                case 1:
                    handleCommandOne(ctx, msg);
                    break;
            }
        } else {
            Log.e(LOG_TAG, " No such command : " + command);
        }
    }

    /**
     * 注册信息
     *
     * @param ctx
     */

    public void sendRegistrationPage(Context ctx) {
        // The record is looked up by this app's own id; if registration never stored one, nothing
        // is sent.
        AppInfoDbUtil dbUtil = AppInfoDbUtil.getInstance(ctx);
        AppInfo msg = dbUtil.findAppByAppid(AppConfig.getAppId(ctx));
        if (msg == null) {
            Log.i(LOG_TAG, "sendRegistrationPage is appInfo == null");
            return;
        }
        // The token is resent under 2104 only while update_status is "1". handleRegistDtRsp sets
        // it to "0" on success in mode 0.
        if ("1".equals(msg.getUpdateStatus())) {
            AppConfig.sendRegistration(ctx, 0, msg.getDeviceToken(), (short) 2104);
            Log.i(LOG_TAG, "sendRegistrationPage is send");
        }else{
            Log.i(LOG_TAG, "sendRegistrationPage is null");
        }
    }

    /**
     * 消息打开回执
     *
     * @param ctx
     */
    public void handleOpenMessageRsp(Context ctx, int mode, String json, String appid) {
        String mMsgSeq = "";
        try {
            JSONObject ob = new JSONObject(json);
            // A missing STATUS reads as 0 and counts as success, as in handleLoginRsp.
            int status = ob.optInt("STATUS");
            if (status == 0) {
                Log.i(LOG_TAG, "OpenMessage sucessed...");
                mMsgSeq = ob.optString("MSGSEQ");
                RecordOpenPushInfoUtil recordUtil = RecordOpenPushInfoUtil.getInstance(ctx);
                // The record is found by the answer's MSGSEQ alone, the sequence
                // recordOpenPushInfo stored it with.
                RecordPushInfo recordPushInfo = recordUtil.findRecordPushMsg(mMsgSeq);
                if (recordPushInfo != null) {
                    // Status 0 keeps sendRecordPushInfos from sending this record again after
                    // later logins.
                    recordPushInfo.setStatus("0");
                    recordUtil.updateItem(recordPushInfo);
                }
            } else {
                Log.e(LOG_TAG, "OpenMessage fail ---> status :" + status);
            }
        } catch (JSONException e) {
            // A body that is not JSON is logged, and the record keeps status 1 and is resent after
            // the next login.
            Log.e(LOG_TAG, "OpenMessage fail ---> parser json fail!");
        }
    }

    /**
     * 绑定ClientId回执
     *
     * @param ctx
     * @param mode
     * @param json
     * @param appid
     */
    public void handleBindRsp(Context ctx, int mode, String json, String appid) {
        try {
            JSONObject ob = new JSONObject(json);
            int status = ob.optInt("STATUS");
            if (status == 0) {
                Log.d(LOG_TAG, "bind clientid sucessed...");
                NecessaryPageDbUtil util = NecessaryPageDbUtil.getInstance(ctx);
                // The key is appid followed by mode, so appid "12" with mode 1 gives "121".
                NecessaryMessage message = util.findPageByID(appid + mode);
                if (message != null) {
                    // Status 0 stops sendNecessaryPages from resending this entry. Bind and unbind
                    // share this key, so whichever of the two was stored last is the one marked
                    // done.
                    message.setStatus("0");
                    util.updateItem(message);
                }
            } else {
                // On a non-zero STATUS the entry keeps status 1 and is resent after the next
                // login.
                Log.e(LOG_TAG, "parserRspbindClientIDJson fail ---> status :" + status);
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "parserRspbindClientIDJson fail ---> parser json fail!");
        }
    }

    /**
     * 解除绑定回执
     *
     * @param ctx
     * @param mode
     * @param json
     * @param appid
     */
    public void handleUnBindRsp(Context ctx, int mode, String json, String appid) {
        try {
            JSONObject ob = new JSONObject(json);
            int status = ob.optInt("STATUS");
            if (status == 0) {
                Log.d(LOG_TAG, "unBind clientid sucessed...");
                NecessaryPageDbUtil util = NecessaryPageDbUtil.getInstance(ctx);
                // Same appid + mode key as handleBindRsp, so the answer marks done whichever
                // command last replaced that entry.
                NecessaryMessage message = util.findPageByID(appid + mode);
                if (message != null) {
                    Log.d(LOG_TAG, "necessaryPage" + message.toString());
                    message.setStatus("0");
                    util.updateItem(message);
                }
            } else {
                Log.e(LOG_TAG, "parserRspUnBindClientIDJson fail ---> status :" + status);
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "parserRspUnBindClientIDJson fail ---> parser json fail!");
        }
    }

    /**
     * 注册信息回执
     *
     * @param ctx
     * @param mode
     * @param json
     * @param appid
     */
    public void handleRegistDtRsp(Context ctx, int mode, String json, String appid) {
        try {
            JSONObject ob = new JSONObject(json);
            int status = ob.optInt("STATUS");
            if (status == 0) {
                Log.i(LOG_TAG, "RegistDT sucessed...");
                AppInfoDbUtil util = AppInfoDbUtil.getInstance(ctx);
                // The app record is looked up by the appid in the answer, not by this install's
                // own id.
                AppInfo msg = util.findAppByAppid(appid);
                // The app record is cleared only for mode 0. The necessary-page entry below is
                // cleared for any mode.
                if (msg != null && mode == 0) {
                    msg.setUpdateStatus("0");
                    // update_status 0 stops sendRegistrationPage from resending the token after
                    // later logins.
                    util.updateItem(msg);
                }
                NecessaryPageDbUtil dbUtil = NecessaryPageDbUtil.getInstance(ctx);
                // String concatenation gives, for example, appid "12" with mode 0 → "1202104".
                NecessaryMessage necessaryPage = dbUtil.findPageByID(appid + mode + "2104");
                if (necessaryPage != null) {
                    necessaryPage.setStatus("0");
                    dbUtil.updateItem(necessaryPage);
                }
            } else {
                Log.e(LOG_TAG, "RegistDT fail ---> status :" + status);
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "RegistDT fail ---> parser json fail!");
        }
    }

    /**
     * 绑定ClientId
     *
     * @param ctx
     */
    public void sendNecessaryPages(Context ctx) {
        // A single try wraps the whole loop. One bad entry (invalid JSON body, or a command that
        // is not numeric or is above 32767 for Short) stops all entries after it.
        try {
            // The try also covers the database lookups, so a failing query ends the method with
            // only a stack trace.
            NecessaryPageDbUtil dbUtil = NecessaryPageDbUtil.getInstance(ctx);
            List<NecessaryMessage> necessaryPageList = dbUtil.findAllNecessaryPage();
            // A null or empty list is logged and nothing is sent.
            if (necessaryPageList == null || necessaryPageList.size() <= 0) {
                Log.i(LOG_TAG, "NecessaryPageList is null");
                return;
            }
            int devMode;
            for (NecessaryMessage necessaryMsg : necessaryPageList) {
                // Entries already answered with STATUS 0 are skipped; only those still at status 1
                // go out.
                if (TextUtils.equals(necessaryMsg.getStatus(), "1")) {
                    // DEVMODLE defaults to 0 when absent.
                    devMode = new JSONObject(necessaryMsg.getMsgBody()).optInt("DEVMODLE");
                    // The stored command string, for example 2108 from bindClientId, is parsed
                    // back into a short, and the whole stored entry is sent again as JSON.
                    CommandSender.sendCommand(ctx, Short.valueOf(necessaryMsg.getCommand()), NecessaryMessage.toJson(necessaryMsg), devMode);
                    Log.i(LOG_TAG, "NecessaryPageList is send");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击消息
     *
     * @param ctx
     */
    public void sendRecordPushInfos(Context ctx) {
        // Same rules as sendNecessaryPages. The first failing record ends the loop for the records
        // after it.
        try {
            RecordOpenPushInfoUtil util = RecordOpenPushInfoUtil.getInstance(ctx);
            List<RecordPushInfo> recordPushInfoList = util.findAllAppInfo();
            if (recordPushInfoList == null || recordPushInfoList.size() <= 0) {
                Log.i(LOG_TAG, "recordPushInfoList is null");
                return;
            }
            int devMode;
            for (RecordPushInfo record : recordPushInfoList) {
                // Records already cleared by handleOpenMessageRsp have status 0 and are skipped.
                if (TextUtils.equals(record.getStatus(), "1")) {
                    devMode = new JSONObject(record.getMsgBody()).optInt("DEVMODLE");
                    // getCommad holds 2112, as recordOpenPushInfo set it, and is parsed back into
                    // a short.
                    CommandSender.sendCommand(ctx, Short.valueOf(record.getCommad()), RecordPushInfo.toJson(record), devMode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
