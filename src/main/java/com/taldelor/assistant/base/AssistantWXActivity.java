/*
 * Base activity for rendered pages: it colors the status bar white, uses activity_weex as its
 * layout and makes img_left finish the activity, with the click reported to SneakAspect. Rendered
 * views go into weex_view_content with the action bar hidden. Error layouts replace that content
 * and show the action bar again. onLoginMessage fills a map with the cached user name, access
 * token and pin.
 */
package com.taldelor.assistant.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.githang.statusbar.StatusBarCompat;
import com.taldelor.assistant.R;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.tracking.SneakAspect;
import com.taldelor.assistant.util.cache.CacheStore;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.components.WeexActivity;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;

import org.aspectj.runtime.reflect.Factory;

public abstract class AssistantWXActivity extends WeexActivity {


    @Override
    protected void onCreate(Bundle bundle) {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        super.onCreate(bundle);

        // setContentView must come before the findViewById calls here and in the callbacks below,
        // which assume these ids exist in activity_weex.
        setContentView(R.layout.activity_weex);
        findViewById(R.id.img_left).setOnClickListener(view -> {
            // Built from the static part so the finally block can report the click to SneakAspect
            // even if finish() throws.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            try {
                finish();
            } finally {
                SneakAspect.getInstance().trackClickQuietly(joinPoint, view);
            }
        });
    }

    @Override
    public View onExceptionLayout(int i) {
        findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
        // Inflated with a null parent, so the layout root's own layout_ attributes are not
        // applied.
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(i, null);
        ViewGroup viewGroup = findViewById(R.id.weex_view_content);
        // Clearing first makes the error view replace any rendered page instead of stacking on it.
        viewGroup.removeAllViews();
        viewGroup.addView(inflate);
        // The lookup searches the whole activity, so error_btn may come from the inflated layout;
        // the result is null if no such view exists.
        return findViewById(R.id.error_btn);
    }

    @Override
    public void onRenderView(View view) {
        findViewById(R.id.action_bar).setVisibility(View.GONE);
        ((FrameLayout) findViewById(R.id.weex_view_content)).addView(view);
    }

    @Override
    public HashMap<String, Object> onLoginMessage(HashMap<String, Object> hashMap) {
        UserResult userResult = new CacheStore(getApplicationContext()).getObject(UserResult.class);
        if (userResult != null) {
            // userName is added only when a cached UserResult exists, while accessToken and pin
            // are always put, as null when parsing fails.
            hashMap.put("userName", userResult.getData().getUserName());
        }
        hashMap.put("accessToken", LoginSession.getAccessToken(getApplicationContext()));
        hashMap.put("pin", LoginSession.getPin(getApplicationContext()));
        return hashMap;
    }

    // Static join point of the back button click handler.
    private static JoinPoint.StaticPart ajc$tjp_0;
    static {
        // Runs at class load, so ajc$tjp_0 is ready before any click builds a join point.
        Factory factory = new Factory("AssistantWXActivity.java", AssistantWXActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$onCreate$0", "com.taldelor.assistant.base.AssistantWXActivity", "android.view.View", "v", "", "void"), 28);
    }

}
