/*
 * Settings screen whose init runs once the subclass has bound the view fields. It sets the status
 * bar colour, the title and each row's click handler: back closes the screen, about and message
 * settings open their activities, logout unbinds push and clears the login session, clear cache
 * shows a toast, and update starts a version check. The about and message-settings clicks are
 * reported to SneakAspect after the start attempt. init as a whole is reported to WaterMarkAspect
 * in a finally block, using static join points built once in the static initializer.
 */
package com.taldelor.assistant.settings;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.jd.push.lib.MixPushManager;
import com.taldelor.assistant.R;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.update.UpdateReceiver;
import com.taldelor.assistant.update.VersionUpdateService;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.tracking.SneakAspect;
import com.taldelor.assistant.watermark.WaterMarkAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Assigned by SettingsActivity_.onViewChanged before it calls init; init dereferences them, so
     * calling it earlier would throw.
     */
    ImageView setting_update, setting_clear_cache, setting_about, img_left,setting_message_config;
    Button setting_logout;
    private UpdateReceiver updateReceiver;

    TextView setting_version_name, txt_Title;

    @WaterMarkKey("PERSONAL")
    void init() {
        // Join point built from ajc$tjp_0 with this as both caller and target; it goes to the
        // watermark aspect once init finishes or throws.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
            txt_Title.setText(R.string.settings);
            img_left.setVisibility(View.VISIBLE);
            img_left.setOnClickListener(view -> {
                SettingsActivity.this.finish();
            });
            setting_about.setOnClickListener(view -> {
                // The clicked view is the join point's argument; trackClick sits in finally so the
                // click is recorded even if startActivity throws.
                JoinPoint clickPoint = Factory.makeJP(ajc$tjp_1, this, this, view);
                try {
                    startActivity(new Intent(SettingsActivity.this, AboutActivity_.class));
                } finally {
                    SneakAspect.getInstance().trackClick(clickPoint, view);
                }
            });

            setting_logout.setOnClickListener(v -> {
                // The pin is read for unbinding before LoginSession.clear runs on the same
                // session.
                MixPushManager.unBindClientId(getApplicationContext(), LoginSession.getPin(getApplicationContext()));
                LoginSession.clear(getApplicationContext());
                SettingsActivity.this.finish();

            });
            setting_clear_cache.setOnClickListener(view -> {

                Toast.makeText(SettingsActivity.this, "清除完成", Toast.LENGTH_SHORT).show();
            });

            setting_version_name.setText("1.5.0");
            setting_update.setOnClickListener(v -> {
                // The application context is passed so the update check is not tied to this
                // activity.
                VersionUpdateService.startUpdateCheck(getApplicationContext());
            });
            setting_message_config.setOnClickListener(v -> {
                JoinPoint clickPoint = Factory.makeJP(ajc$tjp_2, this, this, v);
                try {
                    startActivity(new Intent(SettingsActivity.this, MessageConfigActivity.class));
                } finally {
                    SneakAspect.getInstance().trackClick(clickPoint, v);
                }
            });
        } finally {
            WaterMarkAspect.getInstance().addWaterMark(joinPoint);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Static join points of init (watermark) and the about and message settings clicks.
    private static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2;
    static {
        Factory factory = new Factory("SettingsActivity.java", SettingsActivity.class);
        // Modifier strings are hexadecimal flags: "0" is package-private for init, and "1002"
        // marks the private synthetic lambda bodies. The trailing int is the source position
        // recorded for each join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "init", "com.taldelor.assistant.settings.SettingsActivity", "", "", "", "void"), 34);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$init$1", "com.taldelor.assistant.settings.SettingsActivity", "android.view.View", "view", "", "void"), 41);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$init$6", "com.taldelor.assistant.settings.SettingsActivity", "android.view.View", "v", "", "void"), 64);
    }
}
