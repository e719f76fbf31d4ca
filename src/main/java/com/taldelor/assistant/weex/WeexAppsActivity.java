/*
 * Hosts a Weex page whose URL comes from the "weex_url" intent extra and passes the page options
 * through unchanged. onCreate wraps the base creation so that the watermark is applied after it,
 * using a join point built from the static description of this method set up in the class
 * initializer.
 */
package com.taldelor.assistant.weex;

import android.os.Bundle;

import com.taldelor.assistant.base.AssistantWXActivity;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.watermark.WaterMarkAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WeexAppsActivity extends AssistantWXActivity {
    private String weex_url;


    @Override
    @WaterMarkKey("WEEX")
    protected void onCreate(Bundle savedInstanceState) {
        // Pairs the static part with this instance as both this and target, and with the Bundle
        // argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
        } finally {
            // Sits in finally, so the watermark call runs even if super.onCreate throws.
            WaterMarkAspect.getInstance().addWaterMark(joinPoint);
        }
    }

    @Override
    public String onUrl() {
        // Also stored in weex_url; the value is null when the extra is absent.
        weex_url = getIntent().getStringExtra("weex_url");
        return weex_url;
    }

    @Override
    public Map<String, Object> onOptions(HashMap<String, Object> options) {
        return options;
    }

    // Static join point handed to the watermark aspect.
    private static JoinPoint.StaticPart ajc$tjp_0;
    static {
        // Runs once at class load, so every onCreate call reuses the same static part.
        Factory factory = new Factory("WeexAppsActivity.java", WeexAppsActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.taldelor.assistant.weex.WeexAppsActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 17);
    }
}
