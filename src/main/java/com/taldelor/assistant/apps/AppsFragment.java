package com.taldelor.assistant.apps;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taldelor.assistant.base.AssistantWXFragment;
import com.taldelor.assistant.util.url.ServerUrlResolver;
import com.taldelor.assistant.watermark.WaterMarkAspect;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.xsbasemodule.common.Logger;
import com.taldelor.assistant.xsbasemodule.common.TitleBar;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;
import java.util.Map;

import lib.aspect.runtime.reflect.JoinPointFactory;

public class AppsFragment extends AssistantWXFragment {
    // Static join point handed to the watermark aspect.
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    View action_bar;

    private TitleBar ttBuilder;
    private int childCount;

    ImageView img_left;
    RelativeLayout container;


    @WaterMarkKey("APPLICATION")
    void initAppListFragment() {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(ajc$tjp_0, this, this);
        try {
            ttBuilder = new TitleBar(getActivity(), action_bar);
            ttBuilder.setTitle("应用");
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
        return ServerUrlResolver.resolveUrl(getContext(), "apps");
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
        container.addView(view);
    }

    static {
        ajc$preClinit();
    }

    private static  void ajc$preClinit() {
        JoinPointFactory factory = new JoinPointFactory("AppsFragment.java", AppsFragment.class);
        ajc$tjp_0 = factory.makeStaticPart("method-execution", factory.makeMethodSignature("0", "initAppListFragment", "com.taldelor.assistant.apps.AppsFragment", "", "", "", "void"), 54);
    }
}
