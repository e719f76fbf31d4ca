/*
 * Flags its WXContractFragment for refresh when a broadcast carries need_refresh set to true; a
 * missing or false extra is ignored, and the receiver never clears the flag.
 */
package com.taldelor.assistant.contract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldelor.assistant.xsbasemodule.common.Logger;

class NeedRefreshReceiver
  extends BroadcastReceiver
{
  final WXContractFragment fragment;
  
  NeedRefreshReceiver(WXContractFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    Logger.log("ssdwwwwwwwwwwwwwwwwwwwwwwwwww");
    if (intent.getBooleanExtra("need_refresh", false)) {
      this.fragment.need_refresh = true;
    }
  }
}
