/*
 * Home screen with a bottom RadioGroup and a pager of five tab pages, where mSelectPos is the
 * selected tab index that both share. onCreate restores that index, registers local broadcast
 * receivers for logout and update, and attaches a push lifecycle observer; initView, which runs
 * once the views are bound, connects the tab listener and the pager and selects mSelectPos. A
 * logout broadcast clears the session and opens the login screen, and onResume does the same when
 * no user is logged in. onCreate and onResume pass AspectJ join points to tracking and
 * gesture-lock hooks in finally blocks, so those hooks run even if the body throws.
 */
package com.taldelor.assistant.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.taldelor.assistant.R;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.base.AssistantMultiActivity;
import com.taldelor.assistant.gesturesLock.GesturesLockAspect;
import com.taldelor.assistant.login.LoginActivity_;
import com.taldelor.assistant.message.MessageFragment;
import com.taldelor.assistant.push.PushLife;
import com.taldelor.assistant.tracking.SneakAspect;
import com.taldelor.assistant.update.UpdateReceiver;
import com.taldelor.assistant.xsbasemodule.common.ToastUtil;
import com.taldelor.assistant.xsbasemodule.view.NoScrollViewPager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressLint("Registered")
public class MainActivity extends AssistantMultiActivity implements MessageFragment.OnNoticeCountChangeListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    static {
        // Builds the static join point descriptors before any instance exists, and turns on
        // AppCompat vector loading from resources once for the whole process.
        ajc$preClinit();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    RadioGroup btb_NavigationBar;

    ImageView main_tab_notice_read_ic;

    NoScrollViewPager main_view_pager;

    private RadioGroup.OnCheckedChangeListener mOnNavigationItemSelectedListener = new NavigationCheckListener(this);

    /**
     * Index of the selected tab, used both as the pager page and as the RadioGroup child position.
     * It starts at 2, the third tab, and must stay within the five pages and the group's children.
     */
    int mSelectPos = 2;

    private LogoutReceiver logoutReceiver;

    private UpdateReceiver updateReceiver;


    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means no hint has
     * been shown yet.
     */
    private long exitTime = 0;

    // Join point descriptors for the woven onCreate and onResume advice
    private static void ajc$preClinit() {
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.taldelor.assistant.home.MainActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 90);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onResume", "com.taldelor.assistant.home.MainActivity", "", "", "", "void"), 193);
    }

    private void exitApp() {
        // Two-press exit: a press more than 2000 ms after the last hint shows the hint again and
        // restarts the window, and a press inside the window finishes the activity. Example: hint
        // at t=10000 and a press at t=11500 gives a gap of 1500, which is not over 2000, so the
        // activity finishes.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showToast(this, "再按一次退出", Toast.LENGTH_LONG);
            exitTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }

    void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // The listener is attached before setCurrentTabItem, so checking the tab fires it. The
        // pager has no adapter yet at that point, so its page is set again after setAdapter.
        btb_NavigationBar.setOnCheckedChangeListener(mOnNavigationItemSelectedListener);
        setCurrentTabItem(mSelectPos);
        main_view_pager.setScroll(false);
        main_view_pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        main_view_pager.setCurrentItem(mSelectPos);
        // The limit counts pages kept on each side of the current one, so with five pages all tab
        // fragments stay created when off screen.
        main_view_pager.setOffscreenPageLimit(5);
    }

    @Override
    public void onBackPressed() {
        if (mSelectPos == 1) {
            exitApp();
        } else {
            exitApp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Join point for this call, handed to the tracking hook in finally so the page view is
        // reported even if the body throws.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        try {
            // Portrait is requested before super.onCreate.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // A saved position replaces the default of 2; a missing key gives 0.
                mSelectPos = savedInstanceState.getInt("pos", 0);
            }

            logoutReceiver = new LogoutReceiver();

            IntentFilter filter = new IntentFilter("action_logout");
            // Both receivers are registered with the application context's LocalBroadcastManager,
            // so only broadcasts sent inside this app's process reach them. onDestroy unregisters
            // them.
            LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(logoutReceiver, filter);

            //检查更新
            updateReceiver = new UpdateReceiver();
            IntentFilter updateFilter = new IntentFilter("action_assistant_update");
            LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(updateReceiver, updateFilter);

            //set PushLife
            getLifecycle().addObserver(new PushLife(this.getApplicationContext()));

            // A need_jump extra in the launch intent forces tab 0 and overrides any restored
            // position; initView then selects that tab.
            if(getIntent() != null && getIntent().getBooleanExtra("need_jump", false)){
                mSelectPos = 0;
            }
        } finally {
            SneakAspect.getInstance().trackPageView(joinPoint);
        }

    }

    @Override
    protected void onDestroy() {
        // The null checks cover an onCreate that ended before the receivers were created.
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(logoutReceiver);
        }

        if(updateReceiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNoticeCountChange(int totalCount) {
        // Shows the unread icon for any nonzero count, negative ones included, and hides it only
        // at exactly 0.
        if(totalCount == 0) {
            main_tab_notice_read_ic.setVisibility(View.GONE);
        } else {
            main_tab_notice_read_ic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reacts to the local logout broadcast: it clears the stored session, unregisters itself,
     * finishes this activity and opens the login screen.
     */
    class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_logout".equals(action)) {
                LoginSession.clear(context);
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(logoutReceiver);
                MainActivity.this.finish();
                Intent logout = new Intent(context, LoginActivity_.class);
                MainActivity.this.startActivity(logout);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Handles need_jump for an instance that is already running. Unlike in onCreate, the views
        // already exist here, so the pager and the tab move to index 0 right away.
        if(intent != null){
            if(intent.getBooleanExtra("need_jump", false)){
                mSelectPos = 0;
                main_view_pager.setCurrentItem(mSelectPos);
                setCurrentTabItem(mSelectPos);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The guard skips this when the views are not bound. The restored child is marked with
        // setSelected, not setChecked, so the check listener does not fire here.
        if (savedInstanceState != null
                && btb_NavigationBar != null) {
            mSelectPos = savedInstanceState.getInt("pos", 0);
            btb_NavigationBar.getChildAt(mSelectPos).setSelected(true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            super.onResume();
            // With no logged-in user this screen closes and the login activity opens, and the
            // gesture-lock hook still gets the join point in finally.
            if (!LoginSession.isLoggedIn(getApplicationContext())) {
                finish();
                startActivity(new Intent(this, LoginActivity_.class));
            }
        } finally {
            GesturesLockAspect.aspectOf().recordUnlockTime(joinPoint);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key pos, which onCreate and onRestoreInstanceState read back.
        outState.putInt("pos", mSelectPos);
    }

    /**
     * Checks the RadioButton at this child index, which fires the group's listener when the
     * checked button changes. It does nothing before the views are bound, and the child at that
     * index must be a RadioButton.
     */
    public void setCurrentTabItem(int currentItem) {
        if (btb_NavigationBar != null) {
            ((RadioButton) btb_NavigationBar.getChildAt(currentItem)).setChecked(true);
        }
    }
}
