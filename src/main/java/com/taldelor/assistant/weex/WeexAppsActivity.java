package com.taldelor.assistant.weex;

import android.os.Bundle;

import com.taldelor.assistant.base.AssistantWXActivity;
import com.taldelor.assistant.watermark.WaterMarkKey;

import java.util.HashMap;
import java.util.Map;

public class WeexAppsActivity extends AssistantWXActivity {
    private String weex_url;


    @Override
    @WaterMarkKey("WEEX")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String onUrl() {
        weex_url = getIntent().getStringExtra("weex_url");
        return weex_url;
    }

    @Override
    public Map<String, Object> onOptions(HashMap<String, Object> options) {
        return options;
    }

}
