/*
 * Exercises the personal tab and the screens it leads to, against the `ServiceServer` stub. Each
 * test saves a login whose token comes from the stub, then builds the fragment or activity under
 * Robolectric. Results that arrive on background threads are collected by `waitFor`, which keeps
 * draining the main looper until the view shows them. `click` and `text` read navigation and
 * labels straight from view ids.
 */
package com.taldelor.assistant.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.taldelor.assistant.R;
import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.personal.PersonalFragment;
import com.taldelor.assistant.update.VersionUpdateService;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;

import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J9-J13: the personal tab and the profile, settings, about and message settings screens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    /**
     * The share text and image model the about screen is expected to use.
     */
    private static final String LOGO = "http://app.example/static/img/download.png";

    @Before
    public void setUp() throws Exception {
        // `reset` runs after `start` so that configs and requests recorded by earlier tests do not
        // leak into this one.
        ServiceServer.start();
        ServiceServer.reset();
        // Logout's push unbind sends to the gateway: none listens here.
        System.setProperty("push_gateway_host", "127.0.0.1");
    }

    private static void signIn(String pin) {
        // The token comes from the stub for this pin, so the server accepts the calls made with
        // it; a pin the stub does not know gets a failed user answer.
        PrefUtil.saveString(RuntimeEnvironment.getApplication(), LoginResult.class.getName(),
                "{\"pin\":\"" + pin + "\",\"accessToken\":\"" + ServiceServer.tokenFor(pin) + "\"}");
    }

    /**
     * Polls up to 400 times at 20 ms, about 8 s in all, and idles the main looper each round so
     * that results posted from background threads reach the views; it fails if the condition is
     * still false at the end.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of the activity the click started, or null if it started none.
     */
    private static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void personalTabShowsTheUserAndOpensProfileAndSettings() throws Exception {
        signIn("zhangsan");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // `commitNow` attaches the fragment synchronously, so its view exists right after this
        // call.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PersonalFragment.newInstance()).commitNow();
        waitFor(() -> "张三".equals(text(host, R.id.center_name)));
        assertEquals("总部/技术部", text(host, R.id.center_post));
        ImageView sex = host.findViewById(R.id.center_sex);
        // The icon is compared by the resource it was created from, so a male user must get
        // `ic_man`.
        assertEquals(R.mipmap.ic_man, shadowOf(sex.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, host.findViewById(R.id.debug).getVisibility());
        // Feedback starts no activity and only shows a toast.
        assertEquals(null, click(host, R.id.center_go_feedback));
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        assertEquals(SettingsActivity_.class.getName(), click(host, R.id.center_go_setting));

        // J10: the profile shows the user the tab fetched and cached.
        host.findViewById(R.id.center_profile_detail).performClick();
        // Building the profile from the intent the tab started keeps whatever extras the tab
        // passed along.
        ProfileActivity_ profile = Robolectric.buildActivity(ProfileActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("个人资料", text(profile, R.id.txt_Title));
        assertEquals("张三", text(profile, R.id.profile_name));
        assertEquals("男", text(profile, R.id.profile_sex));
        assertEquals("总部/技术部", text(profile, R.id.profile_duty));
        assertEquals("13800000000", text(profile, R.id.profile_phone));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void personalTabTakesAFailedUserAnswerAsAnError() throws Exception {
        // With a pin the stub does not recognise, the user request comes back as a failure.
        signIn("nobody");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PersonalFragment tab = PersonalFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The answer ends the subscription only when onNext does not throw on the main thread.
        waitFor(() -> ((Disposable) ReflectionHelpers.getField(tab, "disposable")).isDisposed());
        // The name stays empty, because the failed answer is handled as an error and never fills
        // the view.
        assertEquals("", text(host, R.id.center_name));
    }

    @Test
    public void personalTabOnTheBackStackTakesNoLateUser() throws Exception {
        signIn("zhangsan");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PersonalFragment tab = PersonalFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The replace is added to the back stack, so the tab's view is destroyed while the
        // fragment itself survives.
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        // Running the pending transaction now means its view is already gone before the assertion
        // runs.
        host.getSupportFragmentManager().executePendingTransactions();
        // an answer coming in after the tab's view is gone reaches no view
        assertTrue(((Disposable) ReflectionHelpers.getField(tab, "disposable")).isDisposed());
    }

    @Test
    public void profileWithoutACachedUserCloses() {
        // Without a cached user, the profile finishes itself as soon as it is set up.
        assertTrue(Robolectric.buildActivity(ProfileActivity_.class).setup().get().isFinishing());
    }

    @Test
    public void settingsOpensItsScreensAndLogoutSignsOut() {
        signIn("zhangsan");
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        assertEquals("设置", text(settings, R.id.txt_Title));
        assertEquals("1.5.0", text(settings, R.id.setting_version_name));
        assertEquals(null, click(settings, R.id.setting_clear_cache));
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        assertEquals(AboutActivity_.class.getName(), click(settings, R.id.setting_about));
        assertEquals(MessageConfigActivity.class.getName(), click(settings, R.id.setting_message_config));
        // The update row starts `VersionUpdateService` instead of opening an activity.
        settings.findViewById(R.id.setting_update).performClick();
        assertEquals(VersionUpdateService.class.getName(),
                shadowOf(settings).getNextStartedService().getComponent().getClassName());

        // Logging out ends the session and closes settings; the push unbind it triggers goes to
        // the gateway host set in `setUp`.
        settings.findViewById(R.id.setting_logout).performClick();
        assertFalse(LoginSession.isLoggedIn(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutSharesTheImageAndShowsItEmbeddedAndAsADialog() {
        AboutActivity_ about = Robolectric.buildActivity(AboutActivity_.class).setup().get();
        assertEquals("关于", text(about, R.id.txt_Title));
        assertEquals("V1.5.0", text(about, R.id.about_ver_name));
        // The right-hand title image is the share button.
        about.findViewById(R.id.img_Right).performClick();
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(LOGO, share.getStringExtra(Intent.EXTRA_TEXT));

        // The image is shown inside a fragment hosted in the `big_image` container.
        Fragment embedded = about.getSupportFragmentManager().findFragmentById(R.id.big_image);
        ImageView image = (ImageView) embedded.getView();
        // The image view's tag holds a request object whose `model` field is read by reflection to
        // get the loaded URL.
        assertEquals(LOGO, ReflectionHelpers.getField(image.getTag(), "model"));

        // a recreated screen holds one embedded image
        ActivityController<AboutActivity_> again = Robolectric.buildActivity(AboutActivity_.class).setup().recreate();
        assertEquals(1, ((ViewGroup) again.get().findViewById(R.id.big_image)).getChildCount());

        about.findViewById(R.id.logo).performClick();
        // The dialog fragment is committed asynchronously, so the looper must run before it can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("big_image_dialog");
        assertTrue(dialog instanceof BigImageFragment && dialog.getDialog().isShowing());
        assertEquals(LOGO, ReflectionHelpers.getField(dialog.getView().getTag(), "model"));
    }

    @Test
    public void messageSettingsListTheSwitchesAndSaveAToggle() throws Exception {
        signIn("zhangsan");
        MessageConfigActivity screen = Robolectric.buildActivity(MessageConfigActivity.class).setup().get();
        assertEquals("消息设置", text(screen, R.id.txt_Title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_left).getVisibility());
        ViewGroup root = screen.findViewById(R.id.message_config_root);
        // The two rows are built once the user's config arrives from the server.
        waitFor(() -> root.getChildCount() == 2);
        assertEquals("系统通知", ((TextView) root.getChildAt(0).findViewById(R.id.item_message_config_name)).getText());
        assertTrue(((SwitchButton) root.getChildAt(0).findViewById(R.id.item_message_config_value)).isChecked());
        SwitchButton approval = root.getChildAt(1).findViewById(R.id.item_message_config_value);
        assertFalse(approval.isChecked());
        // Clicking the switch turns it on, and that saves `NOTICE_APPROVAL` as "true" on the
        // server for this user.
        approval.performClick();
        waitFor(() -> "true".equals(ServiceServer.userConfig("zhangsan", "NOTICE_APPROVAL")));

        // A fresh screen has to reread the saved value from the server, which shows the toggle was
        // stored there and not only in the view.
        ViewGroup again = Robolectric.buildActivity(MessageConfigActivity.class).setup().get()
                .findViewById(R.id.message_config_root);
        waitFor(() -> again.getChildCount() == 2);
        assertTrue(((SwitchButton) again.getChildAt(1).findViewById(R.id.item_message_config_value)).isChecked());
    }
}
