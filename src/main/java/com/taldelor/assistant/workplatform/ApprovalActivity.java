package com.taldelor.assistant.workplatform;

import android.os.Bundle;

import com.taldelor.assistant.base.AssistantWXActivity;
import com.taldelor.assistant.common.config.ServerUrlResolver;
import com.taldelor.assistant.watermark.WaterMarkKey;

import java.util.HashMap;
import java.util.Map;

public class ApprovalActivity extends AssistantWXActivity {
    @Override
    @WaterMarkKey("WEEX")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Map<String, Object> onOptions(HashMap<String, Object> options) {
        options.put("approval_type",getIntent().getStringExtra("approval_type"));
        return options;
    }

    @Override
    public String onUrl() {
        return ServerUrlResolver.getUrl(getApplicationContext(), "work_p");
    }

}
