/*
 * About screen. AboutActivity_ calls init once the views are bound. init colours the status bar,
 * sets the title, back and share buttons and the version text, loads the logo with Glide, and
 * embeds a BigImageFragment in big_image; tapping the logo shows another BigImageFragment as a
 * dialog. init's body runs inside try, so WaterMarkAspect.addWaterMark always receives the join
 * point built from the static part, even when setup throws.
 */
package com.taldelor.assistant.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.taldelor.assistant.R;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.watermark.WaterMarkAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AboutActivity extends AppCompatActivity {
  // 视图由 AboutActivity_ 绑定
  TextView txt_Title;
  ImageView img_left;
  ImageView img_Right;
  ImageView logo;
  TextView about_ver_name;
  FrameLayout big_image;

  @WaterMarkKey("PERSONAL") @SuppressLint("SetTextI18n")
  void init() {
    // The join point is built before any work, so the finally block always has one to hand over.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
    try {
      StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

      txt_Title.setText(R.string.about);

      img_left.setVisibility(View.VISIBLE);
      img_left.setOnClickListener((view) -> finish());

      img_Right.setVisibility(View.VISIBLE);
      img_Right.setImageResource(R.mipmap.ic_share);
      // Sharing sends the download image URL as plain text through ACTION_SEND.
      img_Right.setOnClickListener((view) -> {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://app.example/static/img/download.png");

        startActivity(sendIntent);
      });

      // The version label is a fixed string, not read from the package info.
      about_ver_name.setText("V1.5.0");

      Glide.with(getApplicationContext()).load("http://app.example/static/img/download.png").into(logo);

      BigImageFragment fragment = BigImageFragment.newInstance("http://app.example/static/img/download.png");

      // AboutActivity_ reruns init on every setContentView, and a recreated activity gets its
      // earlier fragment back: the new one replaces what big_image holds.
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.big_image, fragment);
      transaction.commit();

      logo.setOnClickListener((view) -> {
        // This dialog fragment comes from the no-arg constructor, so unlike the embedded one it is
        // given no image URL.
        BigImageFragment bigImage = new BigImageFragment();

        bigImage.show(getSupportFragmentManager(), "big_image_dialog");
      });
    } finally {
      // Runs on every exit from init, normal or exceptional.
      WaterMarkAspect.getInstance().addWaterMark(joinPoint);
    }
  }

  // Static join point handed to the watermark aspect.
  private static JoinPoint.StaticPart ajc$tjp_0;
  static {
    Factory factory = new Factory("AboutActivity.java", AboutActivity.class);
    // The signature describes init with no parameters returning void; it must keep matching the
    // annotated method so the aspect sees the right method.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "init", "com.taldelor.assistant.settings.AboutActivity", "", "", "", "void"), 31);
  }
}
