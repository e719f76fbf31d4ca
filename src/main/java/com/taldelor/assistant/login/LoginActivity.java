/*
 * signIn checks the fields and sends the login request; receiverData then chains on the answer's
 * type, each step swapping a new ServiceTask into the one presenter, until the config summary ends
 * in signedIn. Any failed step shows its message and stops the chain, leaving the screen open for
 * another try.
 */
package com.taldelor.assistant.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.taldelor.assistant.base.AssistantActivity;
import com.taldelor.assistant.base.AssistantDataProvider;
import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.data.bean.AppConfigSummaryBean;
import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.home.MainActivity_;
import com.taldelor.assistant.xsbasemodule.common.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in screen. Views are bound and initView() is called by LoginActivity_, which is the class
 * actually started. Signs in, then loads the user and the app config summary; the presenter caches
 * each answer under its class name (LoginResult for the session, UserResult, AppConfigSummaryBean).
 * Then Weex pages hear action_weex_login, and the screen returns to the page that asked for the
 * sign-in (login_type) or opens the main screen.
 */
@SuppressLint("Registered")
public class LoginActivity extends AssistantActivity<Object> {

    /**
     * The request code PostWebPageActivity waits for.
     */
    public static final int WEB_LOGIN = 291;

    EditText login_account;

    EditText login_password;

    Button login_submit;

    public static void webLogin(Activity activity) {
        // Opens the subclass LoginActivity_, which binds the views, for a result under WEB_LOGIN.
        Intent intent = new Intent(activity, LoginActivity_.class);
        intent.putExtra("login_type", "web");
        activity.startActivityForResult(intent, WEB_LOGIN);
    }

    void initView() {
        // Runs once the views are bound; every tap reads the fields afresh.
        login_submit.setOnClickListener(view -> signIn());
    }

    private void signIn() {
        // The account is trimmed but the password is sent as typed; if either is empty a toast
        // shows and nothing is sent.
        String account = login_account.getText().toString().trim();
        String password = login_password.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "请输入账号和密码", Toast.LENGTH_SHORT);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        request("XstoreAssistantLoginProvider.login", params, LoginResult.class);
    }

    @SuppressWarnings("unchecked")
    private void request(String apiName, Map<String, Object> params, Class<?> cls) {
        // Raw type, since the three requests answer as different classes.
        AssistantPresenter presenter = getPresenter();
        // Replaces the previous task, so the presenter serves one request at a time.
        presenter.setAdapter(new ServiceTask(this, apiName, params));
        presenter.load(this, cls);
    }

    @Override
    protected AssistantPresenter.PresenterAdapter onPresenterAdapter(Context context) {
        // Each request sets its own task.
        return null;
    }

    @Override
    public void receiverData(AssistantPresenter<Object> presenter) {
        // The answer's type picks the next step: LoginResult leads to the user info, UserResult to
        // the config summary, and anything else ends the sign-in.
        Object value = presenter.getValue();
        if (value instanceof LoginResult) {
            // The presenter caches this answer once this returns, and the next requests send the
            // cached token, so they start after it.
            Map<String, Object> params = Collections.singletonMap("userPin", ((LoginResult) value).getPin());
            login_submit.post(() -> request("XstoreAssistantUserProvider.getUserInfo", params, UserResult.class));
        } else if (value instanceof UserResult) {
            // Sent straight away, unlike the user info request; its answer falls through to
            // signedIn.
            request("XstoreAssistantAppConfigProvider.getAppConfigSummary", Collections.emptyMap(), AppConfigSummaryBean.class);
        } else {
            signedIn();
        }
    }

    @Override
    public void showDataError(AssistantPresenter<Object> presenter, String message) {
        // The chain stops at the failed step, and a new tap starts again from the login request.
        ToastUtil.showToast(this, message, Toast.LENGTH_SHORT);
    }

    private void signedIn() {
        // A local broadcast, heard only by receivers in this process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_weex_login"));
        // Only the extra's presence matters; webLogin sets it.
        if (getIntent().hasExtra("login_type")) {
            // A Weex or H5 page asked for the sign-in; it is under this screen.
            setResult(RESULT_OK);
        } else {
            MainActivity_.intent(this).start();
        }
        // Closes this screen in both cases, after any result is set.
        finish();
    }

    /**
     * One service call: the API name with the given parameters.
     */
    static class ServiceTask extends AssistantDataProvider {
        private final String apiName;
        private final Map<String, Object> params;

        ServiceTask(Context context, String apiName, Map<String, Object> params) {
            super(context);
            this.apiName = apiName;
            this.params = params;
        }

        @Override
        protected String getApiName() {
            return apiName;
        }

        @Override
        public Map<String, Object> buildParams(Map<String, Object> map) {
            // createSource passes a fresh map, so the stored params are copied into it and are
            // never changed.
            map.putAll(params);
            return map;
        }
    }
}
