/*
 * ButterKnife binding for MessageConfigActivity. The constructor fills messageConfigRoot from
 * source and throws if the view is missing or is not a LinearLayout. unbind clears the field once;
 * a second call throws IllegalStateException.
 */
package com.taldelor.assistant.settings;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldelor.assistant.R;

public class MessageConfigActivity_ViewBinding implements Unbinder {
  private MessageConfigActivity target;

  public MessageConfigActivity_ViewBinding(MessageConfigActivity target, View source) {
    this.target = target;

    target.messageConfigRoot = Utils.findRequiredViewAsType(source, R.id.message_config_root, "field 'messageConfigRoot'", LinearLayout.class);
  }

  @Override public void unbind() {
    MessageConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageConfigRoot = null;
  }
}
