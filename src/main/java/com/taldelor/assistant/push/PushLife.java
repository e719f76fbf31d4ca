/*
 * Ties push setup to a lifecycle owner. On create it registers with MixPushManager and registers a
 * MessageReceiver for messageAction. On every resume it requests the device token, and when the
 * callback fires it binds the current login pin as the client id. On destroy it unregisters the
 * receiver. The same context is used for every call, so it must outlive the observer.
 */
package com.taldelor.assistant.push;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.jd.push.lib.MixPushManager;
import com.weltetia.jdpush_new.JDPushManager;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.xsbasemodule.common.Logger;

public class PushLife implements LifecycleObserver {
  private final Context context;
  /**
   * Stays null until onCreate runs; onDestroy checks it so a destroy without a create does not
   * call unregisterReceiver.
   */
  private MessageReceiver receiver;
  /**
   * MyPushReceiver builds its token broadcast with this same action, so both sides must keep it
   * identical.
   */
  public static String messageAction = "com.gc.broadcast.receiver";

  public PushLife(Context context) {
    this.context = context;
  }

  private void requestDeviceToken() {
    JDPushManager.getDeviceToken(context, s -> {
      Logger.log("JDPushManager,getDeviceToken:" + s);
      // The pin is read when the callback fires, so it reflects the login at that moment; the
      // token s itself is only logged.
      MixPushManager.bindClientId(context, LoginSession.getPin(context));
    });
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE) void onCreate() {
    MixPushManager.register(context);
    registerReceiver();

    // 打印跳转推送页的 intent URI
    Intent intent = new Intent();
    intent.setClass(context, HuaWeiPushReceiverActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("msg", "push_json");

    // The logged URI encodes the component, the NEW_TASK flag and the msg extra; this intent is
    // only printed, never started.
    Log.i("intentUri", intent.toUri(Intent.URI_INTENT_SCHEME));
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) void onDestroy() {
    if (receiver != null) {
      context.unregisterReceiver(receiver);
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME) void onResume() {
    requestDeviceToken();
  }

  private void registerReceiver() {
    receiver = new MessageReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(messageAction);
    context.registerReceiver(receiver, intentFilter);
  }

  /**
   * Types 0 to 3 map to vendor labels. Anything else, including the -1 default used when md is
   * absent, falls through to the "still identifying" label.
   */
  private String vendorName(int type) {
    switch (type) {
      case 0:
        return "京东推送设备";
      case 1:
        return "小米推送设备";
      case 2:
        return "华为推送设备";
      case 3:
        return "魅族推送设备";
    }

    return "设备正在识别中";
  }

  public class MessageReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(messageAction)) {
        int md = intent.getIntExtra("md", -1);
        vendorName(md);
      }
    }
  }
}
