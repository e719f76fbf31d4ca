/*
 * Message settings screen. onCreate binds the views, sends a MessageConfigListRequest with
 * MessageConfigCallback through the presenter, and sets the title and back button. buildConfigList
 * adds one row per setting, with a switch tagged by its key; toggling a switch sends a
 * MessageConfigUpdateRequest for that key. As in the other screens, onCreate's body runs inside
 * try, so the watermark is added in finally.
 */
package com.taldelor.assistant.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.taldelor.assistant.R;
import com.taldelor.assistant.base.AssistantMultiActivity;
import com.taldelor.assistant.data.bean.MessageConfigBean;
import com.taldelor.assistant.data.bean.MessageSettingBean;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.watermark.WaterMarkAspect;

import java.util.List;

import butterknife.ButterKnife;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MessageConfigActivity
    extends AssistantMultiActivity {

  // 由 MessageConfigActivity_ViewBinding 绑定
  LinearLayout messageConfigRoot;

  /**
   * Here the watermarked method is onCreate itself, so the join point also carries
   * savedInstanceState.
   */
  @WaterMarkKey("PERSONAL") @Override
  public void onCreate(Bundle savedInstanceState) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
    try {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_message_config);
      // Binding must follow setContentView because message_config_root only exists once the layout
      // is inflated; before that messageConfigRoot is null.
      ButterKnife.bind(this);

      getPresenter().request(new MessageConfigListRequest(this, getApplicationContext()), new MessageConfigCallback(this), MessageSettingBean.class);

      ((TextView) findViewById(R.id.txt_Title)).setText("消息设置");

      findViewById(R.id.img_left).setOnClickListener((view) -> finish());
    } finally {
      WaterMarkAspect.getInstance().addWaterMark(joinPoint);
    }
  }

  /**
   * Each call appends rows without clearing earlier ones, so a second call duplicates the list. An
   * empty list adds nothing.
   */
  final void buildConfigList(List<MessageSettingBean.ValuesBean> valuesBeans) {
    for (MessageSettingBean.ValuesBean valuesBean : valuesBeans) {
      // Inflating with no parent ignores the row root's own layout params, which is why addView
      // below passes explicit MATCH_PARENT and WRAP_CONTENT params.
      View view = getLayoutInflater().inflate(R.layout.item_message_setting, null);

      TextView item_message_config_name = view.findViewById(R.id.item_message_config_name);
      item_message_config_name.setText(valuesBean.getText());

      SwitchButton item_message_config_value = view.findViewById(R.id.item_message_config_value);
      // parseBoolean gives true only for "true" in any case: "TRUE" is checked, while "1", "yes"
      // or null stay unchecked.
      item_message_config_value.setChecked(Boolean.parseBoolean(valuesBean.getValue()));
      item_message_config_value.setTag(valuesBean.getKey());

      // The listener is attached after setChecked, so setting the initial state sends no update;
      // the tag lets each switch report its own key.
      item_message_config_value.setOnCheckedChangeListener(
          (button, isChecked) -> updateConfig((String) button.getTag(), isChecked));

      messageConfigRoot.addView(view,
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }

  private void updateConfig(String key, boolean isChecked) {
    // Each toggle sends one update request with the key and new state; this method does not touch
    // the switch again.
    getPresenter().request(new MessageConfigUpdateRequest(this, getApplicationContext(), key, isChecked), new MessageConfigUpdateCallback(this), MessageConfigBean.class);
  }

  // Static join point handed to the watermark aspect.
  private static JoinPoint.StaticPart ajc$tjp_0;
  static {
    Factory factory = new Factory("MessageConfigActivity.java", MessageConfigActivity.class);
    // The signature records a public onCreate taking a Bundle named savedInstanceState; it must
    // stay in step with the real method.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.taldelor.assistant.settings.MessageConfigActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 32);
  }
}
