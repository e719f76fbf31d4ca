/*
 * Picks the UnlockView mode from the stored "paw" preference. With nothing saved it clears the
 * static fields and installs GestureSetListener; otherwise it installs GestureUnlockListener. Both
 * listeners get this activity, and the view reports patterns to them.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.res.ViewIds;
import com.taldelor.assistant.xsbasemodule.view.UnlockView;

/**
 * 手势密码页：未保存 "paw" 时设置手势（两次一致才保存其 SHA-256），已保存时用它解锁。
 */
public class UnlockViewActivity extends AppCompatActivity {

    // 设置时第一次和第二次划出的图案，由 GestureSetListener 比较
    static String paw;
    /**
     * Static, so both fields outlive this activity instance; onCreate resets them only when
     * entering set mode.
     */
    static String paw_check;

    UnlockView unlock_view;
    TextView unlock_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_view);
        unlock_view = findViewById(ViewIds.un_lock_view);
        unlock_tips = findViewById(ViewIds.unlock_tips);

        // isEmpty treats a missing value and an empty one alike, so either starts set mode.
        if (TextUtils.isEmpty(PrefUtil.getString(this, "paw"))) {
            paw = "";
            paw_check = "";
            unlock_tips.setText("请设置手势密码");
            unlock_view.setMode(UnlockView.CREATE_MODE);
            unlock_view.setPatternSetCallback(new GestureSetListener(this));
        } else {
            unlock_tips.setText("请输入手势密码");
            unlock_view.setMode(UnlockView.CHECK_MODE);
            unlock_view.setPatternUnlockCallback(new GestureUnlockListener(this));
        }
    }
}
