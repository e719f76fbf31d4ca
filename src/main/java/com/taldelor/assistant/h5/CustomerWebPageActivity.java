package com.taldelor.assistant.h5;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.h5.SimpleWebPageActivity;

public class CustomerWebPageActivity extends SimpleWebPageActivity {

    private TextView title;

    @Override
    @WaterMarkKey("H5")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        title = (TextView) findViewById(R.id.txt_Title);
        findViewById(R.id.img_left).setOnClickListener(view -> {
            if (!back()) {
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (!isWebNull() && handleKeyEvent(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected ViewGroup getWebViewParent() {
        return (ViewGroup) findViewById(R.id.web_content);
    }

    @Override
    public android.net.Uri postUrl() {
        return null;
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("web_page_url");
    }

    @Override
    public void onHideBar(boolean hideMenu) {

    }
}
