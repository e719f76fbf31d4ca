/*
 * Each test opens a WeexAppsActivity under Robolectric, takes the WXSDKInstance its Weex page runs
 * in, and invokes module methods by name through callModuleMethod, then checks what came out.
 * Screens that get opened are read back one at a time from the activity's shadow and resolved to a
 * class name through the package manager. Stored answers are seeded in PrefUtil first, and
 * analytics rows are polled from an SQLite file. Image methods are fed generated JPEG files, and
 * for pick and preview a result is delivered through the shadow. The list a call returns holds the
 * module's callback answers, so for pick and preview it stays empty until that result arrives.
 */
package com.taldelor.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.weex.WeexAppsActivity;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** J16: the JS modules, called on a Weex page as its JS would. */
@RunWith(RobolectricTestRunner.class)
public class WXModulesTest {
    /**
     * The application context, used for preferences, the cache and database paths, and the package
     * manager lookups in started().
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private WeexAppsActivity activity;
    private WXSDKInstance page;

    @Before
    public void openPage() {
        // setup() runs the activity through create, start and resume, so its Weex page instance
        // exists before each test; every test gets a fresh activity and page.
        activity = Robolectric.buildActivity(WeexAppsActivity.class,
                new Intent("Weex.Apps.Activity").putExtra("weex_url", "http://127.0.0.1:1/a.js")).setup().get();
        page = activity.getWxSdk().getInstance();
    }

    /**
     * The varargs are handed to the module as the JS call's arguments. The answers in the returned
     * list are ones the module has passed back by the time they are read, which is why pick and
     * preview read the list only after receiveResult.
     */
    private List<Object> call(String module, String method, Object... args) throws Exception {
        return page.callModuleMethod(module, method, args);
    }

    /** The screen the next started intent resolves to, null when none was started. */
    private String started(Intent[] out) {
        // getNextStartedActivity takes the intent off the shadow's queue, so consecutive calls see
        // consecutive launches. The one-slot array hands the intent back to the caller so its
        // extras can be checked next to the resolved name.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        out[0] = intent;
        return intent == null ? null
                : context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void navigationMethodsOpenTheirScreens() throws Exception {
        // One holder is reused; each started() call overwrites its slot.
        Intent[] i = new Intent[1];
        String contact = "{\"pin\":\"lisi\",\"userName\":\"李四\"}";
        // The contact JSON must reach PersonalPage_ unchanged as the "data" extra.
        call("WXModules", "openContractDetail", "1", contact);
        assertEquals("com.taldelor.assistant.contract.PersonalPage_", started(i));
        assertEquals(contact, i[0].getStringExtra("data"));

        call("WXModules", "login", "1");
        assertEquals("com.taldelor.assistant.login.LoginActivity_", started(i));
        assertEquals("weex", i[0].getStringExtra("login_type"));

        call("WXModules", "openQrCodeScanner", "1");
        // The scanner intent is checked by where it resolves, so whatever way the module builds
        // it, it must land on stubs.scanner.QrScannerActivity.
        assertEquals("stubs.scanner.QrScannerActivity", started(i));

        call("WXModules", "openPDFViewer", "1", "http://127.0.0.1:1/a.pdf");
        assertEquals("com.taldelor.assistant.h5.CustomerWebPageActivity", started(i));
        assertEquals("http://127.0.0.1:1/a.pdf", i[0].getStringExtra("web_page_url"));

        // openModule branches on "type": "weex" opens another WeexAppsActivity with open_url as
        // weex_url, while "h5" opens PostWebPageActivity and also carries plugin_code.
        call("WXModules", "openModule", "1", "{\"type\":\"weex\",\"open_url\":\"http://127.0.0.1:1/b.js\"}");
        assertEquals(WeexAppsActivity.class.getName(), started(i));
        assertEquals("http://127.0.0.1:1/b.js", i[0].getStringExtra("weex_url"));

        call("WXModules", "openModule", "1",
                "{\"type\":\"h5\",\"open_url\":\"http://127.0.0.1:1/c.html\",\"plugin_code\":\"p1\"}");
        assertEquals("com.taldelor.assistant.h5.PostWebPageActivity", started(i));
        assertEquals("http://127.0.0.1:1/c.html", i[0].getStringExtra("web_page_url"));
        assertEquals("p1", i[0].getStringExtra("plugin_code"));
    }

    @Test
    public void emptyOrBadArgumentsOpenNothing() throws Exception {
        Intent[] i = new Intent[1];
        // Empty contact data, unparsable JSON and an h5 module with an empty open_url must all
        // start nothing. One started() check covers all three, because any launch would sit first
        // in the queue and make it non-null.
        call("WXModules", "openContractDetail", "1", "");
        call("WXModules", "openModule", "1", "{not json");
        call("WXModules", "openModule", "1", "{\"type\":\"h5\",\"open_url\":\"\"}");
        assertNull(started(i));
    }

    @Test
    public void answersComeFromTheCacheAndTheAppKey() throws Exception {
        // The cache keys are the bean class names. getToken and getUser must answer the stored
        // JSON text verbatim as their single answer.
        PrefUtil.saveString(context, LoginResult.class.getName(), "{\"pin\":\"zhangsan\",\"accessToken\":\"t1\"}");
        PrefUtil.saveString(context, UserResult.class.getName(), "{\"data\":{\"userName\":\"张三\"}}");
        assertEquals(Collections.singletonList("{\"pin\":\"zhangsan\",\"accessToken\":\"t1\"}"),
                call("WXModules", "getToken", "1"));
        assertEquals(Collections.singletonList("{\"data\":{\"userName\":\"张三\"}}"), call("WXModules", "getUser", "1"));
        // getAppKey answers a JSON string, parsed here to read its app_key field.
        assertEquals("YOUR_APP_KEY", new JSONObject((String) call("WXModules", "getAppKey", "1").get(0)).get("app_key"));
    }

    @Test
    public void analyticsCallsAreRecorded() throws Exception {
        // Both analytics calls are recorded off the calling thread into jdma.db, so the loop below
        // polls at most 200 times 10 ms, about two seconds, until both rows show.
        call("WXModules", "weex_jdmta_event_click", "page_w", "event_w", "按钮");
        call("WXModules", "weex_jdmta_event_pv", "page_pv", "{}");
        // Flags 0 is OPEN_READWRITE without CREATE.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("jdma.db").getPath(), null, 0);
        for (int n = 0; n < 200 && count(db) < 2; n++) {
            Thread.sleep(10);
        }
        // Exactly two rows must match, so a duplicated event would also fail the test.
        assertEquals(2, count(db));
    }

    private static int count(SQLiteDatabase db) {
        // The two patterns pick out the click by its event id and the page view by its page id.
        try (Cursor c = db.rawQuery("SELECT content FROM statistic WHERE content LIKE ? OR content LIKE ?",
                new String[]{"%event_w%", "%page_pv%"})) {
            return c.getCount();
        }
    }

    private File jpeg(int width, int height) throws Exception {
        // Every pixel differs so the JPEG has real content to compress. For example, pixel (10, 3)
        // gets rgb(70, 39, 9): 10*7, 3*13, and 10 XOR 3.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.rgb(x * 7 % 256, y * 13 % 256, (x ^ y) % 256));
            }
        }
        // Always the same file name, so each call overwrites the previous photo; reSizeImage keeps
        // that name for its output.
        File file = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reSizeImageWritesASmallerJpegToTheExternalCache() throws Exception {
        // From 400x240 the module must produce 50x30, an eighth on each side with the 5:3 aspect
        // kept, in the external cache dir.
        File in = jpeg(400, 240);
        List<Object> answer = call("WXModules", "reSizeImage", "1", in.getPath());
        File out = new File(new JSONObject((String) answer.get(0)).getString("path"));
        assertEquals(new File(context.getExternalCacheDir(), "photo.jpg"), out);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is read, giving the dimensions and mime type without decoding pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(50, o.outWidth);
        assertEquals(30, o.outHeight);
        assertTrue(out.length() < in.length());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageModuleAnswersThroughItsCallbacks() throws Exception {
        File photo = jpeg(40, 30);
        Map<?, ?> info = (Map<?, ?>) call("image", "info", photo.getPath()).get(0);
        assertEquals(40, info.get("width"));
        assertEquals(30, info.get("height"));
        assertEquals("image/jpeg", info.get("type"));
        // A missing file yields an answer map with an "error" key rather than an exception.
        assertTrue(((Map<?, ?>) call("image", "info", "/nowhere.jpg").get(0)).containsKey("error"));

        // The Make tag is written into the same file, so the exif answer must report it under the
        // tag's name "Make".
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Taldelor");
        exif.saveAttributes();
        assertEquals("Taldelor", ((Map<?, ?>) call("image", "exif", photo.getPath()).get(0)).get("Make"));

        ShadowActivity shadow = shadowOf(activity);
        List<Object> picked = call("image", "pick");
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The shadow routes this result to the activity's onActivityResult for the pick request,
        // which is what fills the picked list with the chosen URI.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals(Collections.singletonList("content://media/7"), ((Map<?, ?>) picked.get(0)).get("paths"));

        List<Object> canceled = call("image", "pick");
        // Cancelling with no data must answer with an "error" entry instead of paths.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(((Map<?, ?>) canceled.get(0)).containsKey("error"));

        // Preview opens the first URI as the intent's data; RESULT_OK must answer result
        // "success".
        List<Object> previewed = call("image", "preview", Collections.singletonList("content://media/7"));
        ShadowActivity.IntentForResult view = shadow.getNextStartedActivityForResult();
        assertEquals(Uri.parse("content://media/7"), view.intent.getData());
        shadow.receiveResult(view.intent, Activity.RESULT_OK, null);
        assertEquals("success", ((Map<?, ?>) previewed.get(0)).get("result"));
    }
}
