/*
 * Hosts the apps page as a fragment whose content is rendered from the URL resolved for the "apps"
 * key, with render options passed through unchanged. Rendered views and error layouts go into the
 * container it holds. initAppListFragment builds the title bar over action_bar, sets the title and
 * hides the left image. It then always hands a join point to the watermark aspect, even if setup
 * throws. AppsFragment_ assigns the view fields, so this setup and the container callbacks need
 * those fields bound first.
 */
package com.taldelor.assistant.apps;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taldelor.assistant.base.AssistantWXFragment;
import com.taldelor.assistant.common.config.ServerUrlResolver;
import com.taldelor.assistant.watermark.WaterMarkAspect;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.xsbasemodule.common.Logger;
import com.taldelor.assistant.xsbasemodule.common.TitleBar;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;

public class AppsFragment extends AssistantWXFragment {
    // Static join point handed to the watermark aspect.
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    View action_bar;

    private TitleBar titleBar;
    private int childCount;

    ImageView img_left;
    RelativeLayout container;


    @WaterMarkKey("APPLICATION")
    void initAppListFragment() {
        // The join point is built before setup so the finally block can pass it to the aspect
        // whether or not setup throws.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            titleBar = new TitleBar(getActivity(), action_bar);
            titleBar.setTitle("应用");
            img_left.setVisibility(View.GONE);
        } finally {
            WaterMarkAspect.getInstance().addWaterMark(joinPoint);
        }


    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.verbose("AppsFragment ,create");
    }

    @Override
    public String onUrl() {
        return ServerUrlResolver.getUrl(getContext(), "apps");
    }

    @Override
    public Map<String, Object> onOptions(HashMap<String, Object> option) {
        return option;
    }

    @Override
    public ViewGroup onContainer() {
        return container;
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onRenderView(View view) {
        // Rendered views are appended rather than replacing earlier children, and container must
        // already be bound or this throws.
        container.addView(view);
    }

    static {
        // Runs once at class load, so ajc$tjp_0 is set before any initAppListFragment call builds
        // a join point from it.
        ajc$preClinit();
    }

    private static  void ajc$preClinit() {
        Factory factory = new Factory("AppsFragment.java", AppsFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "initAppListFragment", "com.taldelor.assistant.apps.AppsFragment", "", "", "", "void"), 54);
    }
}
