/*
 * Screen that shows the fragment_personal layout, fills its view fields, and asks its presenter to
 * load a UserResult through a data provider whose API name and request parameters are defined
 * here. onCreate gives the presenter a DemoActivityCallback as its data source before it calls
 * load. The provider adds the logged-in user's pin to each request. The receive, error and more
 * hooks have empty bodies.
 */
package com.taldelor.assistant.home;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.base.AssistantActivity;
import com.taldelor.assistant.base.AssistantDataProvider;
import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.data.bean.ContractResult;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.util.cache.LoginSession;

import java.util.Map;

import butterknife.ButterKnife;

public class DemoActivity extends AssistantActivity<UserResult> {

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
        // The layout must be set before ButterKnife.bind, because bind looks up the views in this
        // layout to fill the fields above.
        setContentView(R.layout.fragment_personal);
        ButterKnife.bind(this);
        // The presenter gets a callback that holds this activity, then starts loading with the
        // application context rather than the activity's own.
        getPresenter().setDataSource(new DemoActivityCallback(this));
        getPresenter().load(getApplicationContext(), UserResult.class);
    }

    public void getSome(UserResult userResult) {
        
    }

    @Override
    protected AssistantPresenter.PresenterAdapter onPresenterAdapter(Context context) {
        // The presenter adapter is an anonymous provider that names the remote API to call and
        // fills in its request parameters.
        return new AssistantDataProvider(context) {
            @Override
            protected String getApiName() {
                return "XstoreAssistantUserProvider.getUserInfo";
            }

            @Override
            public Map<String, Object> buildParams(Map<String, Object> params) {
                // Puts the current pin from LoginSession into the caller's map and returns that
                // same map, so any entries already in params stay in the request.
                params.put("userPin", LoginSession.getPin(context));
                return params;
            }
        };
    }

    @Override
    public void receiverData(AssistantPresenter<UserResult> presenter) {

    }

    @Override
    public void showDataError(AssistantPresenter<UserResult> presenter, String msg) {

    }

    public void receiverMore(ContractResult contractResult) {

    }
}
