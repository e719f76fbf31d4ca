/*
 * Hosts a web page whose address comes from the "web_page_url" intent extra, inside the
 * activity_web_page layout. onCreate is wrapped in a watermark join point. The static part
 * ajc$tjp_0 is built once when the class loads, and a per-call JoinPoint is made on entry. The
 * finally block hands that JoinPoint to WaterMarkAspect, so the watermark is added even if the
 * layout setup throws. The Back key and the left image both try the web history before closing.
 */
package com.taldelor.assistant.h5;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.watermark.WaterMarkAspect;
import com.taldelor.h5.SimpleWebPageActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CustomerWebPageActivity extends SimpleWebPageActivity {

    private TextView title;

    @Override
    @WaterMarkKey("H5")
    protected void onCreate(Bundle savedInstanceState) {
        // The join point records this activity as both this and target, with the saved state as
        // its only argument, matching the signature in ajc$tjp_0.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_web_page);
            title = findViewById(R.id.txt_Title);
            findViewById(R.id.img_left).setOnClickListener(view -> {
                // A false result from back() means there is no earlier page to return to, so the
                // activity closes instead.
                if (!back()) {
                    finish();
                }
            });
        } finally {
            WaterMarkAspect.getInstance().addWaterMark(joinPoint);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This short-circuits. With no web view, handleKeyEvent is never called and the key goes
        // straight to default handling. Otherwise, default handling runs only when the web side
        // did not consume the key.
        return (!isWebNull() && handleKeyEvent(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected ViewGroup getWebViewParent() {
        return findViewById(R.id.web_content);
    }

    @Override
    public android.net.Uri postUrl() {
        // Returns null because the address here comes from getUrl; PostWebPageActivity does the
        // reverse.
        return null;
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("web_page_url");
    }

    @Override
    public void onHideBar(boolean hideMenu) {

    }

    // Static join point handed to the watermark aspect.
    private static JoinPoint.StaticPart ajc$tjp_0;
    static {
        // Describes onCreate as a method-execution taking one Bundle named savedInstanceState and
        // returning void. It is created once per class load and shared by every onCreate call.
        Factory factory = new Factory("CustomerWebPageActivity.java", CustomerWebPageActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.taldelor.assistant.h5.CustomerWebPageActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 18);
    }
}
