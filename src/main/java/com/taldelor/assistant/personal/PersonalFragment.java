/*
 * Shows the signed-in user's profile card and links to the settings and profile screens.
 * newInstance builds a PersonalFragment_, which binds the view fields and then calls initView.
 * initView wires the clicks, fetches UserResult from the data repository with this fragment as
 * observer, and hides the debug panel. The subscription arrives in onSubscribe and is disposed
 * with the view; onNext fills in the name, sex icon and department path. initView's body and the
 * settings click run inside AspectJ join points, which finally blocks hand to the watermark and
 * click-tracking aspects.
 */
package com.taldelor.assistant.personal;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldelor.assistant.R;
import com.taldelor.assistant.repository.DataRepository;
import com.taldelor.assistant.repository.RepositoryFactory;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.settings.ProfileActivity_;
import com.taldelor.assistant.settings.SettingsActivity_;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.tracking.SneakAspect;
import com.taldelor.assistant.watermark.WaterMarkAspect;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PersonalFragment extends Fragment implements Observer<UserResult> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    TextView center_name;
    TextView center_go_setting;
    TextView center_go_feedback;
    ImageView center_profile_detail;
    ImageView center_sex;
    EditText weex_debug_host;
    Button debug_weex_open;
    EditText h5_debug_host;
    Button debug_h5_open;
    Button debug_get_h5_open;
    Button debug_qcode;
    TextView center_post;
    LinearLayout debug;
    EditText rn_debug_host;
    Button debug_rn_open;

    private BroadcastReceiver qrReceiver;
    private DataRepository repository;

    public PersonalFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment PersonalFragment.
     */
    public static PersonalFragment newInstance() {
        // Creates the PersonalFragment_ subclass, which binds the views and calls initView; a
        // plain PersonalFragment would leave every view field null.
        PersonalFragment fragment = new PersonalFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance stores no arguments, so both fields stay null for fragments created that
        // way.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @WaterMarkKey("PERSONAL")
    void initView() {
        // The join point is built before setup, and the finally block passes it to WaterMarkAspect
        // even if setup throws.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            center_go_setting.setOnClickListener(event -> {
                // The click is reported to SneakAspect in finally, whether or not starting the
                // settings screen throws; the profile and feedback clicks are not tracked.
                JoinPoint clickPoint = Factory.makeJP(ajc$tjp_1, this, this, event);
                try {
                    final Intent intent = new Intent(getActivity(), SettingsActivity_.class);
                    getActivity().startActivity(intent);
                } finally {
                    SneakAspect.getInstance().trackClick(clickPoint, event);
                }
            });

            center_profile_detail.setOnClickListener(event -> {
                final Intent intent = new Intent(getActivity(), ProfileActivity_.class);
                getActivity().startActivity(intent);
            });

            // Feedback only shows a short toast saying it is not yet open.
            center_go_feedback.setOnClickListener(event -> Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show());


            // Each initView call, and so each new view, starts a fresh fetch whose results come
            // back through this fragment's Observer methods.
            repository = RepositoryFactory.create(getActivity().getApplicationContext());
            repository.fetch(null, this, UserResult.class);

            debug.setVisibility(View.GONE);
        } finally {
            WaterMarkAspect.getInstance().addWaterMark(joinPoint);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when a receiver was set.
        if (qrReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(qrReceiver);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the subscription handed in onSubscribe if it is still active when the view goes;
        // initView fetches again for the next view.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Subscription from the latest fetch, set in onSubscribe.
     */
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(UserResult userResult) {
        // A null result leaves the card unchanged.
        if (null != userResult) {
            UserResult.DataBean dataBean = userResult.getData();
            center_name.setText(dataBean.getUserName());
            // TextUtils.equals accepts null; any sex other than "MALE" leaves the image as laid
            // out.
            if (TextUtils.equals("MALE", dataBean.getSex()))
                center_sex.setImageResource(R.mipmap.ic_man);
            center_post.setText(dataBean.getDeptNamePath());
        }
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }

    // Static join points of initView (watermark) and the settings click.
    private static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1;
    static {
        // The factory is keyed to this file and class; each static part pairs the kind
        // "method-execution" with a method signature, and the second signature names the settings
        // click lambda.
        Factory factory = new Factory("PersonalFragment.java", PersonalFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "initView", "com.taldelor.assistant.personal.PersonalFragment", "", "", "", "void"), 92);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initView$0", "com.taldelor.assistant.personal.PersonalFragment", "android.view.View", "event", "", "void"), 93);
    }
}
