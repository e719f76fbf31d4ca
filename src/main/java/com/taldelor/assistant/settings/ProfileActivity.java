/*
 * Profile screen. init sets the title and back button, then fills the name, sex, department path
 * and mobile fields from the cached UserResult; if nothing is cached it finishes at once. The
 * whole body runs inside the watermark try/finally.
 */
package com.taldelor.assistant.settings;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.taldelor.assistant.R;
import com.taldelor.assistant.util.cache.CacheReader;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.watermark.WaterMarkAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ProfileActivity
    extends AppCompatActivity {

  ImageView img_left;
  TextView txt_Title;

  TextView profile_name;
  TextView profile_sex;
  TextView profile_duty;
  TextView profile_phone;

  @WaterMarkKey("PERSONAL")
  void init() {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
    try {
      StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

      txt_Title.setText(R.string.profile);

      img_left.setVisibility(View.VISIBLE);

      img_left.setOnClickListener((View view) -> finish());

      UserResult userResult = CacheReader.loadObject(getApplicationContext(), UserResult.class);
      if (userResult == null) {
        finish();
        // Returning from inside try still runs the finally block, so the watermark is added even
        // when the screen closes early.
        return;
      }

      UserResult.DataBean dataBean = userResult.getData();

      profile_name.setText(dataBean.getUserName());
      // Only the exact string "MALE" shows the male label; anything else, including null or
      // lowercase "male", shows the female label.
      profile_sex.setText(TextUtils.equals(dataBean.getSex(), "MALE") ? "男" : "女");
      profile_duty.setText(dataBean.getDeptNamePath());
      profile_phone.setText(dataBean.getMobile());
    } finally {
      WaterMarkAspect.getInstance().addWaterMark(joinPoint);
    }
  }

  // Static join point handed to the watermark aspect.
  private static JoinPoint.StaticPart ajc$tjp_0;
  static {
    Factory factory = new Factory("ProfileActivity.java", ProfileActivity.class);
    // The signature describes init with no parameters returning void, matching the annotated
    // method above.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "init", "com.taldelor.assistant.settings.ProfileActivity", "", "", "", "void"), 30);
  }
}
