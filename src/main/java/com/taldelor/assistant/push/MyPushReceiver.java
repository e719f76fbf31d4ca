/*
 * Handles callbacks from the mixed push library. Clicks and tokens are logged. Pass-through
 * messages are parsed into a local notification whose tap opens HuaWeiPushReceiverActivity. Tokens
 * of any non-zero type are rebroadcast on PushLife.messageAction, where PushLife's MessageReceiver
 * picks them up.
 */
package com.taldelor.assistant.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.jd.push.lib.MixPushMessageReceiver;
import com.jd.push.lib.utils.JHandler;
import com.taldelor.assistant.R;
import com.taldelor.assistant.xsbasemodule.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushReceiver extends MixPushMessageReceiver {

  // 推送通知被用户点击后产生行为回调
  @Override
  public void onClickMessage(Context context, String message, int groupId) {
    Logger.log("MyPushReceiver:" + message + "--" + groupId);
  }

  /*
     透传消息，通知栏显示内容由消息方提供
   */
  @Override
  public void onPushMessage(Context context, String message) {
    Logger.log("MyPushReceiver:" + message);

    // The parsing and notification work is posted to the library's handler instead of running
    // inline; a malformed payload only prints a stack trace and shows nothing.
    JHandler.handler().post(() -> {
      try {
        // The payload is nested: msgBody is a string holding its own JSON with TITLE and ALERT.
        // For example, {"msgBody":"{\"TITLE\":\"Hi\",\"ALERT\":\"Body\"}"} gives title Hi and text
        // Body. Any missing key throws JSONException.
        JSONObject jsonObject = new JSONObject(message);

        String msgJson = jsonObject.getString("msgBody");

        JSONObject msgObject = new JSONObject(msgJson);

        String title = msgObject.getString("TITLE");
        String content = msgObject.getString("ALERT");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title).setContentText(content);

        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        Intent gotoIntent = new Intent(context, HuaWeiPushReceiverActivity.class);
        // The whole raw payload, not only the parsed body, travels as the msg extra.
        gotoIntent.putExtra("msg", message);

        // Request code 0 with FLAG_UPDATE_CURRENT means successive notifications share one
        // PendingIntent, and its extras are overwritten by the latest message.
        PendingIntent gotoPendingIntent =
            PendingIntent.getActivity(context, 0, gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(gotoPendingIntent);
        Notification notification = builder.build();

        NotificationManager manager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id makes each new message replace the previous notification instead of
        // stacking next to it.
        manager.notify(291, notification);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    });
  }

  /**
   * 注册设备后产生回调。
   *
   * @param context 当前环境
   * @param token   注册设备后的唯一标识
   * @param type    设备类型
   */
  @Override
  public void onToken(Context context, String token, int type) {
    Logger.log("MyPushReceiver:" + token + "--" + type);
    // A token of type 0 is only logged; only other types reach PushLife.
    if (type != 0) {
      sendTokenBroadcast(context, token, type);
    }
  }

  /**
   * The extra keys dt (token) and md (type) must match what PushLife.MessageReceiver reads; it
   * reads md with a default of -1.
   */
  private void sendTokenBroadcast(Context context, String token, int type) {
    Intent intent = new Intent(PushLife.messageAction);
    intent.putExtra("dt", token);
    intent.putExtra("md", type);
    context.sendBroadcast(intent);
  }
}
