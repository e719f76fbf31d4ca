/*
 * Runs the H5 web activities under Robolectric and plays the page's part: each test starts an
 * activity with a page url and plugin code, finds its WebView, hands bridge urls to its
 * WebViewClient or file-chooser requests to its WebChromeClient, then checks what the activity
 * shows, starts, evaluates as script or returns. Two shadows fill gaps in Robolectric's WebView:
 * one keeps the url and body of a POST, the other turns an activity result into the chooser's Uri
 * array. The signed-in helper saves a login result to preferences before the activity starts, and
 * the posted body and the sysinfo answer both carry the token and pin saved there.
 */
package com.taldelor.assistant.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.login.LoginActivity_;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J17: the H5 pages, their openapp bridge calls and the file chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebPagesTest.PostingWebView.class, WebPagesTest.ChooserResult.class})
public class WebPagesTest {

    /** Records what a page posts (Robolectric's WebView keeps no record of postUrl). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Hold the most recent post only; both stay null until postUrl runs, and each later post
         * overwrites them.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
            // the posted page is the one shown
            loadUrl(url);
        }
    }

    /** The device's WebView reads a picked file from the result; Robolectric has no WebView to ask. */
    @Implements(FileChooserParams.class)
    public static class ChooserResult {
        /**
         * Only RESULT_OK with an intent that carries data yields a one-element array; every other
         * case gives null. For example, RESULT_OK with a bare new Intent() gives null, which the
         * chooser test expects the page to receive as "nothing picked".
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    ? new Uri[] {data.getData()} : null;
        }
    }

    // Builds an explicit intent that keeps the given action and adds the url and plugin code
    // extras; setup() runs create, start and resume before the activity is returned. The plugin
    // code reappears as pluginCode=P01 in the posted body.
    private static Activity start(Class<? extends Activity> cls, String action, String url) {
        Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), cls)
                .putExtra("web_page_url", url).putExtra("plugin_code", "P01");
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        // Depends on the layout nesting: the first child of web_content is a frame whose first
        // child is the WebView. A change there breaks every test with a cast or null error.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.web_content)).getChildAt(0);
        return (WebView) frame.getChildAt(0);
    }

    /** The page navigates to an openapp url, as its bridge does. */
    private static boolean call(WebView web, String json) {
        // The JSON is URI-encoded into the params query. A true result means the client consumed
        // the url instead of letting the WebView load it.
        String url = "openapp.xstorei7fresh://virtual?params=" + Uri.encode(json);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static String js(WebView web) {
        // Only the latest script is kept, so each check must follow directly after the call that
        // produced it.
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private static PostWebPageActivity signedInPostPage() {
        // The login result is stored under LoginResult's class name, with token tk1 and a pin that
        // the posted body and the sysinfo answer must echo.
        PrefUtil.saveString(RuntimeEnvironment.getApplication(), LoginResult.class.getName(),
                "{\"pin\":\"zhangsan\",\"accessToken\":\"tk1\"}");
        return (PostWebPageActivity) start(PostWebPageActivity.class, "Web.Apps.Activity",
                "http://127.0.0.1:9/h5/app?x=1");
    }

    @Test
    public void postPagePostsTheTokenParamsAndAnswersTheBridgeCalls() {
        PostWebPageActivity page = signedInPostPage();
        WebView web = webView(page);
        PostingWebView shadow = (PostingWebView) shadowOf(web);
        // The query is split off the url: the page posts to the bare path and sends x=1 first in
        // the body, then pluginCode from the intent, accessToken and userPin from the saved login,
        // and a fixed from value.
        assertEquals("http://127.0.0.1:9/h5/app", shadow.postedUrl);
        assertEquals("x=1&pluginCode=P01&accessToken=tk1&userPin=zhangsan&from=i7FRESH",
                new String(shadow.postedData));

        // tbartitle puts its title into txt_Title, and tbar with show false hides the whole action
        // bar.
        assertTrue(call(web, "{\"des\":\"tbartitle\",\"params\":{\"title\":\"审批\"}}"));
        assertEquals("审批", ((TextView) page.findViewById(R.id.txt_Title)).getText().toString());
        assertTrue(call(web, "{\"des\":\"tbar\",\"params\":{\"show\":false}}"));
        assertEquals(View.GONE, page.findViewById(R.id.action_bar).getVisibility());

        // sysinfo answers by evaluating systemInfoHandler with a quoted JSON string of app
        // version, token and pin.
        assertTrue(call(web, "{\"des\":\"sysinfo\",\"params\":{}}"));
        assertEquals("systemInfoHandler('{\"appVersion\": \"1.5.0\",\"token\": \"tk1\",\"userPin\": \"zhangsan\"}')",
                js(web));

        // An h5 link, including its own query, is passed unchanged to a new web activity; a weex
        // link goes out under the Weex action in the weex_url extra.
        assertTrue(call(web, "{\"des\":\"h5\",\"params\":{\"link\":\"http://127.0.0.1:9/b?x=1&y=2\"}}"));
        Intent h5 = shadowOf(page).getNextStartedActivity();
        assertEquals("Web.Apps.Activity", h5.getAction());
        assertEquals("http://127.0.0.1:9/b?x=1&y=2", h5.getStringExtra("web_page_url"));
        assertTrue(call(web, "{\"des\":\"weex\",\"params\":{\"link\":\"http://127.0.0.1:9/w.js\"}}"));
        Intent weex = shadowOf(page).getNextStartedActivity();
        assertEquals("Weex.Apps.Activity", weex.getAction());
        assertEquals("http://127.0.0.1:9/w.js", weex.getStringExtra("weex_url"));

        // tokensafety only writes the token to the log, and native starts nothing at all.
        assertTrue(call(web, "{\"des\":\"tokensafety\",\"params\":{\"token\":\"tk9\"}}"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "check token: tk9".equals(l.msg)));
        assertTrue(call(web, "{\"des\":\"native\",\"params\":{\"link\":\"x\"}}"));
        assertNull(shadowOf(page).getNextStartedActivity());

        assertTrue(call(web, "{\"des\":\"login\",\"params\":{}}"));
        // Login is started for result with request code 291. Any RESULT_OK answer, even an empty
        // intent, makes the page evaluate loginCallbackHandler with the literal argument 'json'.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity_.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(291, login.requestCode);
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals("loginCallbackHandler('json')", js(web));

        // webclose finishes the activity.
        assertTrue(call(web, "{\"des\":\"webclose\",\"params\":{}}"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherUrlsLoadAndMalformedCallsAreOnlyLogged() {
        PostWebPageActivity page = signedInPostPage();
        WebView web = webView(page);
        // False for an ordinary http url, so the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:9/next"));
        // unknown schemes are kept out of the web view
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://pay"));
        // A tbartitle call without a title and unparseable JSON are both consumed; the only trace
        // is a log entry tagged Exception.
        assertTrue(call(web, "{\"des\":\"tbartitle\",\"params\":{}}"));
        assertTrue(call(web, "{bad"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "Exception".equals(l.tag)));
        // the bridge marker inside another url is no call, and a page of another site calls nothing
        String close = "openapp.xstorei7fresh://virtual?params=" + Uri.encode("{\"des\":\"webclose\",\"params\":{}}");
        // The bridge url sits inside the query of an http url, so it is loaded as a normal page
        // instead of being acted on.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:9/next?u=" + close));
        web.loadUrl("http://other.example/page");
        // True here means the url is swallowed, not carried out: the webclose does not finish the
        // activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, close));
        assertFalse(page.isFinishing());
    }

    @Test
    public void customerPageLoadsTheUrlAndBackGoesBackThenCloses() {
        // The customer page loads its url directly, so getLastLoadedUrl shows it and nothing is
        // posted.
        Activity page = start(CustomerWebPageActivity.class, "Web.Customer.Activity", "http://127.0.0.1:9/c.pdf");
        WebView web = webView(page);
        assertEquals("http://127.0.0.1:9/c.pdf", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).setCanGoBack(true);
        // With history the back key is consumed and goes back exactly once; once setCanGoBack is
        // false, the left image closes the screen.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        page.findViewById(R.id.img_left).performClick();
        assertTrue(page.isFinishing());
    }

    private static List<Object> chooser(WebView web) {
        // Each call opens the chooser with a fresh list that records every value handed to the
        // callback, null included, so its size counts the answers.
        List<Object> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = value -> answers.add(value);
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        }));
        return answers;
    }

    private static void clickPopup(int id) {
        // Takes the latest popup window in the whole application, so it must come right after the
        // chooser call that opened that popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void fileChooserAnswersThePickTheCancelAndTheCameraPhoto() {
        PostWebPageActivity page = signedInPostPage();
        WebView web = webView(page);

        List<Object> picked = chooser(web);
        clickPopup(R.id.btn_pop_album);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // The album button starts ACTION_PICK for result, and the picked uri reaches the page as
        // the array's only element.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, ((Uri[]) picked.get(0))[0]);

        // RESULT_OK without data answers null through ChooserResult.
        List<Object> nothing = chooser(web);
        clickPopup(R.id.btn_pop_album);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertNull(nothing.get(0));

        List<Object> cancelled = chooser(web);
        clickPopup(R.id.btn_pop_cancel);
        // Cancel answers at once, exactly once, with null and without starting any activity.
        assertEquals(1, cancelled.size());
        assertNull(cancelled.get(0));

        List<Object> backed = chooser(web);
        clickPopup(R.id.btn_pop_album);
        // Backing out of the picker gives RESULT_CANCELED with no intent, which also answers null.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(backed.get(0));

        List<Object> photo = chooser(web);
        clickPopup(R.id.btn_pop_camera);
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera result is not answered inside onActivityResult; it is posted to the main
        // looper, and advancing the clock one second delivers a content uri from the app's own
        // provider authority.
        assertTrue(photo.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Uri uri = ((Uri[]) photo.get(0))[0];
        assertEquals("content", uri.getScheme());
        assertEquals("com.taldelor.assistant.provider", uri.getAuthority());

        // the screen recreated while the camera is open drops the result it has no photo for
        ActivityController<PostWebPageActivity> screen = Robolectric.buildActivity(PostWebPageActivity.class, page.getIntent()).setup();
        // The new screen's chooser answers are dropped; after recreate the fresh instance receives
        // the camera result with no photo pending, and the only check is that it does not finish.
        chooser(webView(screen.get()));
        clickPopup(R.id.btn_pop_camera);
        Intent shot = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        screen.recreate();
        shadowOf(screen.get()).receiveResult(shot, Activity.RESULT_OK, null);
        assertFalse(screen.get().isFinishing());

        // with no camera app the page is answered with nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        List<Object> noCamera = chooser(web);
        clickPopup(R.id.btn_pop_camera);
        assertNull(noCamera.get(0));
    }
}
