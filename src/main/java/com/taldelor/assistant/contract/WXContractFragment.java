/*
 * Shows the contact list as a rendered view, loaded from the URL that ServerUrlResolver gives for
 * contract and placed in the container layout under a title bar. A local receiver for
 * action_contract_status_change is registered once when the views are set up and removed in
 * onDestroy. The receiver gets this fragment, and need_refresh decides in onResume whether the
 * page reloads. Each render clears need_refresh, so one reload follows each time the flag is set.
 */
package com.taldelor.assistant.contract;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taldelor.assistant.base.AssistantWXFragment;
import com.taldelor.assistant.common.config.ServerUrlResolver;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.watermark.WaterMarkAspect;
import com.taldelor.assistant.xsbasemodule.common.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@EFragment(resName = "fragment_assistant_wx_layout")
public class WXContractFragment extends AssistantWXFragment {

    @ViewById
    RelativeLayout container;
    @Override
    public ViewGroup onContainer() {
        return container;
    }

    @Override
    public String onUrl() {
        return ServerUrlResolver.getUrl(getContext(),"contract");
    }

    @Override
    public Map<String, Object> onOptions(HashMap<String, Object> options) {
        return options;
    }


    @WaterMarkKey("ADDRESS_BOOK")
    @Override
    public void onRenderView(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        try {
            // Cleared on each render so onResume does not reload a page that is already fresh.
            need_refresh = false;
            container.addView(view);
        } finally {
            WaterMarkAspect.getInstance().addWaterMark(joinPoint);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the flag is set; the render that follows clears it again.
        if (need_refresh) {
            reload();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns a WXContractFragment_ instance with an empty arguments bundle, so callers never
     * create the base class directly.
     */
    public static WXContractFragment newInstance() {
        WXContractFragment_ fragment = new WXContractFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @ViewById
    View action_bar;




    @ViewById
    ImageView img_left;
    private TitleBar titleBar;
    @AfterViews
    void initAppListFragment() {
        titleBar = new TitleBar(getActivity(), action_bar);
        titleBar.setTitle("通讯录");
        img_left.setVisibility(View.GONE);
        // Listens for the action PersonalPage broadcasts after a frequent-contact toggle, once
        // for the fragment however often its view is set up; unregistered in onDestroy.
        if (broadcastReceiver == null) {
            broadcastReceiver = new NeedRefreshReceiver(this);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, new IntentFilter("action_contract_status_change"));
        }
    }
    private BroadcastReceiver broadcastReceiver;

    /**
     * Read in onResume and cleared in onRenderView; it starts false, so the first resume does not
     * reload.
     */
    boolean need_refresh;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            // Matches the single registration made in initAppListFragment.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        }
    }

    // Static join point handed to the watermark aspect.
    private static JoinPoint.StaticPart ajc$tjp_0;
    static {
        Factory factory = new Factory("WXContractFragment.java", WXContractFragment.class);
        // Describes the execution of onRenderView, with its one View parameter named view, for the
        // join point built there.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRenderView", "com.taldelor.assistant.contract.WXContractFragment", "android.view.View", "view", "", "void"), 47);
    }
}
