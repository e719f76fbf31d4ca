/*
 * Checks two unrelated pieces: ImageLoadCallback reports how a load ended to the strategy's
 * listener, passing the task's url and view, and DemoActivity binds its personal views and fetches
 * the signed-in user from the service server through its presenter.
 */
package com.taldelor.assistant.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.image.callback.ImageLoadCallback;
import app.image.callback.ImageTask;
import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J28: the image load callback and the demo screen. */
@RunWith(RobolectricTestRunner.class)
public class DemoAndImageCallbackTest {
    /**
     * A JUnit class rule, applied once around all tests of the class.
     */
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    @Test
    public void imageCallbackTellsItsListenerHowTheLoadEnded() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        ImageTask.Strategy strategy = new ImageTask.Strategy();
        List<String> heard = new ArrayList<>();
        // Each entry records the url, the success flag and whether the view passed in is the
        // task's own view, in the order the callbacks fire.
        strategy.imageListener = (url, v, success, bitmap) -> heard.add(url + " " + success + " " + (v == view));
        strategy.placeHolder = "placeholder";
        Picasso picasso = new Picasso.Builder(app).build();
        picasso.load("http://127.0.0.1:9/a.png").into(view);
        // The tag key is the hash code of the same string set as placeHolder above, which keeps
        // the two tied.
        view.setTag("placeholder".hashCode(), picasso);

        ImageLoadCallback callback = new ImageLoadCallback(new ImageTask("http://127.0.0.1:9/a.png", view, strategy));
        callback.onError();
        callback.onSuccess();
        // onError and then onSuccess give false and then true, and both report the task's own
        // view.
        assertEquals("[http://127.0.0.1:9/a.png false true, http://127.0.0.1:9/a.png true true]", heard.toString());
        // Stops the Picasso instance built for this test.
        picasso.shutdown();
    }

    @Test
    public void demoScreenBindsThePersonalViewsAndLoadsTheUser() throws Exception {
        // The server is started and reset before tokenFor issues the token saved in the login
        // result.
        ServiceServer.start();
        ServiceServer.reset();
        PrefUtil.saveString(RuntimeEnvironment.getApplication(), LoginResult.class.getName(),
                "{\"pin\":\"lisi\",\"accessToken\":\"" + ServiceServer.tokenFor("lisi") + "\"}");
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        assertTrue(demo.centerName != null && demo.debugH5Open != null);
        // Polls up to 400 times with 20 ms sleeps, about 8 seconds, idling the main looper each
        // time so a posted response can land. The loop ends quietly on timeout, and a null value
        // then fails at the pin check.
        for (int i = 0; i < 400 && demo.getPresenter().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        UserResult user = demo.getPresenter().getValue();
        assertEquals("lisi", user.getData().getPin());
    }
}
