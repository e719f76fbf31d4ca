/*
 * Trampoline screen opened from a push notification: it starts MainActivity_ with need_jump set to
 * true and tab 0, then finishes itself so it does not stay on the back stack.
 */
package com.taldelor.assistant.push;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taldelor.assistant.home.MainActivity_;

public class HuaWeiPushReceiverActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = new Intent(this, MainActivity_.class);
    intent.putExtra("need_jump", true);
    intent.putExtra("tab", 0);
    startActivity(intent);

    finish();
  }
}
