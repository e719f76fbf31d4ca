package com.taldelor.assistant.home;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wookii.gomvp.base.GoActivity;
import com.wookii.gomvp.base.LifecyclePresenter;
import com.taldelor.assistant.R;
import com.taldelor.assistant.data.bean.ContractResult;
import com.taldelor.assistant.data.bean.UserResult;

/**
 * Screen typed to UserResult; the presenter's receiverData and showDataError callbacks carry that
 * type.
 */
public class DemoActivity extends GoActivity<UserResult> {

    /**
     * These views are assigned by DemoActivity_ViewBinding and reset to null by its unbind(), so
     * they stay package-visible for that class to write.
     */
    ImageView centerSex;
    ImageView centerPort;
    TextView centerName;
    TextView centerPost;
    ImageView centerProfileDetail;
    TextView centerPostDays;
    TextView centerBoon;
    TextView centerGoFeedback;
    TextView centerGoSetting;
    EditText weexDebugHost;
    Button debugWeexOpen;
    EditText h5DebugHost;
    Button debugH5Open;
    LinearLayout debug;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_personal);
        getPresenter().a(new DemoActivityCallback(this));
        getPresenter().a(getApplicationContext());
    }

    public void getSome(UserResult userResult) {
        
    }

    @Override
    protected com.wookii.gomvp.base.LifecyclePresenter.a_2 onPresenterAdapter(Context context) {
        return null;
    }

    @Override
    public void receiverData(LifecyclePresenter<UserResult> presenter) {

    }

    @Override
    public void showDataError(LifecyclePresenter<UserResult> presenter, String msg) {

    }

    public void receiverMore(ContractResult contractResult) {

    }
}
