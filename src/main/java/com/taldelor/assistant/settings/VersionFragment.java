/*
 * Fragment that asks the server for app-version control data but shows no view: onCreateView
 * starts a presenter load typed to VersionBean and returns null. The received result and any error
 * are discarded by empty callbacks. onPresenterAdapter supplies a VersionRequest, whose parameters
 * carry the installed versionName under appVersion. newInstance stores two strings in the
 * arguments bundle, and onCreate copies them into fields. onCreateView is reported to
 * WaterMarkAspect in a finally block.
 */
package com.taldelor.assistant.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldelor.assistant.R;
import com.taldelor.assistant.base.AssistantDataProvider;
import com.taldelor.assistant.base.AssistantFragment;
import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.data.bean.VersionBean;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.watermark.WaterMarkAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VersionFragment extends AssistantFragment<VersionBean> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    /**
     * Inner, not static, so buildParams can call the enclosing fragment's getVersion.
     */
    class VersionRequest extends AssistantDataProvider {

        public VersionRequest(Context context) {
            super(context);
        }

        @Override
        public Map<String, Object> buildParams(Map<String, Object> params) {
            // The version is read at the moment the params are built, not cached.
            params.put("appVersion", getVersion());
            return params;
        }

        @Override
        protected String getApiName() {
            return "XstoreAssistantAppProvider.getAppVersionControl";
        }
    }

    /**
     * Reads versionName of this app's own package; if anything throws, such as a missing context
     * or package info, it prints the trace and returns the ver_name string resource.
     */
    public String getVersion() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return getString(R.string.ver_name);
        }
    }


    public VersionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VersionFragment.
     */
    public static VersionFragment newInstance(String param1, String param2) {
        VersionFragment fragment = new VersionFragment();
        // Arguments go into the Bundle rather than fields so they survive when the system
        // recreates the fragment with the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AssistantPresenter.PresenterAdapter onPresenterAdapter(Context context) {
        // Builds the request with the fragment's getContext() rather than the context argument.
        return new VersionRequest(getContext());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the bare constructor instead of newInstance; both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @WaterMarkKey("PERSONAL")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        try {
            getPresenter().load(getContext(), VersionBean.class);
            // Returning null means the fragment contributes no view of its own; the load is the
            // only work done here.
            return null;
        } finally {
            WaterMarkAspect.getInstance().addWaterMark(joinPoint);
        }
    }

    @Override
    public void receiverData(AssistantPresenter<VersionBean> presenter) {

    }

    @Override
    public void showDataError(AssistantPresenter<VersionBean> presenter, String error) {

    }

    // Static join point handed to the watermark aspect.
    private static JoinPoint.StaticPart ajc$tjp_0;
    static {
        Factory factory = new Factory("VersionFragment.java", VersionFragment.class);
        // Modifier "1" is public; parameter types and names are colon-separated lists matching
        // onCreateView.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.taldelor.assistant.settings.VersionFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 106);
    }
}
