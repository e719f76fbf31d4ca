/*
 * Hosts the approval Weex page. Its URL is resolved from configuration under the "work_p" key, and
 * the "approval_type" intent extra is added to the page options. onCreate runs the base creation
 * and then always hands a join point for this method to WaterMarkAspect.
 */
package com.taldelor.assistant.workplatform;

import android.os.Bundle;

import com.taldelor.assistant.base.AssistantWXActivity;
import com.taldelor.assistant.common.config.ServerUrlResolver;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.watermark.WaterMarkAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ApprovalActivity extends AssistantWXActivity {
    @Override
    @WaterMarkKey("WEEX")
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
        } finally {
            // Runs whether or not super.onCreate throws.
            WaterMarkAspect.getInstance().addWaterMark(joinPoint);
        }
    }

    @Override
    public Map<String, Object> onOptions(HashMap<String, Object> options) {
        // Edits the caller's map in place and stores null when the extra is absent.
        options.put("approval_type",getIntent().getStringExtra("approval_type"));
        return options;
    }

    @Override
    public String onUrl() {
        return ServerUrlResolver.getUrl(getApplicationContext(), "work_p");
    }

    // Static join point handed to the watermark aspect.
    private static JoinPoint.StaticPart ajc$tjp_0;
    static {
        Factory factory = new Factory("ApprovalActivity.java", ApprovalActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.taldelor.assistant.workplatform.ApprovalActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 15);
    }
}
