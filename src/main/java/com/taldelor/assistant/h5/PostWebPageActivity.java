/*
 * Hosts a web page opened with the user's login details and answers callbacks from that page.
 * postUrl builds the address from the "web_page_url" extra plus plugin code, access token, user
 * pin and a fixed source tag, while getUrl returns null. getSysInfoJson hands the page the same
 * token and pin as JSON. Page callbacks can set the title, hide the action bar, close the
 * activity, open web or Weex activities, or start web login. When that login returns,
 * onActivityResult calls the page's loginCallbackHandler. onCreate carries the same watermark
 * wrapping as the customer page.
 */
package com.taldelor.assistant.h5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.login.LoginActivity;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.watermark.WaterMarkAspect;
import com.taldelor.assistant.xsbasemodule.common.Logger;
import com.taldelor.h5.BaseWebPageActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PostWebPageActivity extends BaseWebPageActivity {

    private TextView title;
    /**
     * Assigned in onCreate; onHideBar dereferences it, so that callback must not arrive before
     * onCreate has run.
     */
    private View action_bar;


    @Override
    @WaterMarkKey("H5")
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_web_page);
            title = findViewById(R.id.txt_Title);
            action_bar = findViewById(R.id.action_bar);
            findViewById(R.id.img_left).setOnClickListener(view -> {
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
        return (!isWebNull() && handleKeyEvent(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getSysInfoJson() {
        // Values are placed between literal quotes exactly as LoginSession returns them. String
        // concatenation turns a null into the text null inside the quotes.
        return "{\"appVersion\": \"1.5.0\"," +
                "\"token\": \"" + LoginSession.getAccessToken(getApplicationContext()) + "\"," +
                "\"userPin\": \"" + LoginSession.getPin(getApplicationContext()) + "\"}";
    }

    @Override
    protected ViewGroup getWebViewParent() {
        return findViewById(R.id.web_content);
    }

    @Override
    public android.net.Uri postUrl() {
        Uri.Builder builder = Uri.parse(getIntent().getStringExtra("web_page_url")).buildUpon();

        builder.appendQueryParameter("pluginCode", getIntent().getStringExtra("plugin_code"));
        builder.appendQueryParameter("accessToken", LoginSession.getAccessToken(getApplicationContext()));
        builder.appendQueryParameter("userPin", LoginSession.getPin(getApplicationContext()));
        builder.appendQueryParameter("from", "i7FRESH");

        return builder.build();
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    public void onHideBar(boolean hideMenu) {
        // The bar is hidden only when hideMenu is false. A true value leaves it as it is, and
        // nothing in this class shows it again.
        if (!hideMenu)
            action_bar.setVisibility(View.GONE);
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void checkToken(String token) {
        Logger.log("check token: " + token);
    }

    /**
     * 选择图片
     */
    public final int CODE_SELECT_IMAGE = 2;

    @Override
    public void onTitle(String title) {
        // The parameter shadows the field, so this.title is needed to reach the TextView found in
        // onCreate.
        this.title.setText(title);
    }


    @Override
    public void onIntentLogin() {
        // onActivityResult reacts to requestCode LoginActivity.WEB_LOGIN by calling back into the
        // page.
        LoginActivity.webLogin(this);
    }

    @Override
    public void goNative(String remove) {

    }

    @Override
    public void goWebView(String str) {
        // Uses an implicit action string and passes the URL under the same "web_page_url" key this
        // class reads.
        Intent intent = new Intent("Web.Apps.Activity");
        intent.putExtra("web_page_url", str);
        startActivity(intent);
    }

    @Override
    public void goWeex(String str) {
        // Weex pages receive their address under "weex_url" instead of "web_page_url".
        Intent intent = new Intent("Weex.Apps.Activity");
        intent.putExtra("weex_url", str);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Neither resultCode nor the intent is checked. loginCallbackHandler therefore runs on any
        // outcome of the login screen, always with the literal argument "json".
        if (requestCode == LoginActivity.WEB_LOGIN) {
            callJs("loginCallbackHandler", "json");
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    // Static join point handed to the watermark aspect.
    private static JoinPoint.StaticPart ajc$tjp_0;
    static {
        Factory factory = new Factory("PostWebPageActivity.java", PostWebPageActivity.class);
        // Describes onCreate as a method-execution taking one Bundle named savedInstanceState and
        // returning void, built once when the class loads.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.taldelor.assistant.h5.PostWebPageActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 26);
    }
}
