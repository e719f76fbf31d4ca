/*
 * Shows one contact's card from JSON passed in the intent extra data, and lets the user dial the
 * contact or toggle them as a frequent contact. initView fills the views, then sends a first
 * request through the presenter's default adapter, CheckFrequentTask. A click on the star swaps in
 * AddFrequentTask or RemoveFrequentTask and requests again. receiverData uses getStatus to tell
 * the first answer from later ones, updates isCollection and the star icon, and after each toggle
 * broadcasts action_contract_status_change. initView hands its join point to WaterMarkAspect in a
 * finally block.
 */
package com.taldelor.assistant.contract;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.taldelor.assistant.R;
import com.taldelor.assistant.base.AssistantActivity;
import com.taldelor.assistant.base.AssistantDataProvider;
import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.data.bean.ContractCollectionBean;
import com.taldelor.assistant.data.bean.ContractResult;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.watermark.WaterMarkAspect;
import com.taldelor.assistant.xsbasemodule.common.Logger;
import com.taldelor.assistant.xsbasemodule.view.dialog.SuperDialog;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PersonalPage extends AssistantActivity<ContractCollectionBean> {
    private static final int PERMS_REQUEST_CODE = 200;
    private String mobile;
    private SuperDialog callDialog;
    private AssistantPresenter presenter;
    /**
     * True until the first response arrives; that response answers CheckFrequentTask, and later
     * ones answer a toggle.
     */
    private boolean getStatus = true;
    /**
     * Current frequent-contact state, mirrored in the star icon; it decides whether a click adds
     * or removes.
     */
    private boolean isCollection;
    /**
     * Set from the decoded bean; read by CheckFrequentTask when it builds params, and passed to
     * the add and remove tasks.
     */
    private String detailPin;
    ImageView img_left;
    ImageView personal_card_call;
    TextView personal_card_head;
    ImageView personal_card_sex;
    TextView personal_card_erp;
    TextView profile_duty;
    TextView profile_department;
    TextView profile_phone;
    TextView profile_email;
    TextView personal_card_name;
    ImageView personal_card_frequent;

    private String userName;

    @WaterMarkKey("ADDRESS_BOOK")
    void initView() {
        // Built before any work so the finally block can pass it to the watermark aspect even if
        // initView throws.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.c002634));
            img_left.setOnClickListener(view -> {
                finish();
            });
            personal_card_call.setOnClickListener(view -> {
                // The title is reset on each click to name the contact; callDialog is only created
                // once a bean has been decoded.
                callDialog.setTitle("确认要呼叫" + userName + "吗?");
                callDialog.show();
            });
            personal_card_frequent.setOnClickListener(view -> {
                // Replacing the adapter makes the next request call the add or remove API instead
                // of the check.
                if (!isCollection) {
                    presenter.setAdapter(new AddFrequentTask(getApplicationContext(), detailPin));
                    request();
                } else {
                    presenter.setAdapter(new RemoveFrequentTask(getApplicationContext(), detailPin));
                    request();
                }
            });
            String data = getIntent().getStringExtra("data");
            // Gson yields null for a null or empty string, so a missing extra skips the whole card
            // and no request is made.
            ContractResult.DataListBean bean = new Gson().fromJson(data, ContractResult.DataListBean.class);
            if (bean != null) {
                userName = bean.getUserName();
                personal_card_head.setText(userName.substring(0, 1));
                if (TextUtils.equals("MALE", bean.getSex())) {
                    personal_card_sex.setImageResource(R.mipmap.ic_man_w);
                } else {
                    personal_card_sex.setImageResource(R.mipmap.ic_woman_w);
                }
                detailPin = bean.getPin();
                personal_card_erp.setText(detailPin);
                profile_duty.setText(bean.getDeptNamePath());
                profile_department.setText(bean.getDeptNamePath());
                mobile = bean.getMobile();
                profile_phone.setText(mobile);
                profile_email.setText(bean.getEmail());
                personal_card_name.setText(userName);
                // presenter must be assigned before request, which loads through it with the
                // default CheckFrequentTask adapter.
                presenter = getPresenter();
                request();
                initCallDialog();
            }
        } finally {
            WaterMarkAspect.getInstance().addWaterMark(joinPoint);
        }
    }

    /**
     * Loads a ContractCollectionBean with whichever adapter the presenter holds; the answer comes
     * back in receiverData or showDataError.
     */
    private void request() {
        presenter.load(this, ContractCollectionBean.class);
    }

    public void initCallDialog() {
        callDialog = SuperDialog.create(this, "您确认要拨打该电话吗?", "确认", (dialog1, which) -> {
            callPhone(mobile);
            callDialog.dismiss();
        }, "放弃", (dialog12, which) -> {
            callDialog.dismiss();
        });
    }

    /**
     * The first response tells whether the contact is already frequent; later ones follow a toggle.
     */
    @Override
    public void receiverData(AssistantPresenter<ContractCollectionBean> presenter) {
        // Example: the contact is already frequent and the first answer's value is true, so the
        // star is filled, isCollection becomes true, getStatus becomes false, and no broadcast is
        // sent.
        if (getStatus) {
            if (presenter.getValue().isValue()) {
                personal_card_frequent.setImageResource(R.mipmap.ic_collection);
                isCollection = true;
            }
            getStatus = false;
            return;
        }
        // After an add, a true value marks the contact frequent; after a remove, the state flips
        // back without checking the value. A false answer to an add changes nothing but still
        // broadcasts.
        if (!getStatus && !isCollection && presenter.getValue().isValue()) {
            personal_card_frequent.setImageResource(R.mipmap.ic_collection);
            isCollection = true;
        } else if (!getStatus && isCollection) {
            personal_card_frequent.setImageResource(R.mipmap.ic_un_collection);
            isCollection = false;
        }
        // Tells the receiver that WXContractFragment registers for this action that the contact
        // list needs a refresh.
        Intent intent = new Intent("action_contract_status_change");
        intent.putExtra("need_refresh", true);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

    }

    @Override
    protected AssistantPresenter.PresenterAdapter onPresenterAdapter(Context ctx) {
        // Default adapter, so the first request asks whether the contact is already frequent.
        return new CheckFrequentTask(ctx);
    }

    @Override
    public void showDataError(AssistantPresenter<ContractCollectionBean> presenter, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMS_REQUEST_CODE) {
            // Only grantResults[0] is checked; an empty result, as when the request is cancelled,
            // counts as denied.
            boolean isAllGranted = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isAllGranted) {
                if (!TextUtils.isEmpty(mobile)) {
                    callPhone(mobile);
                }
            } else {
                Logger.warn("MainActivity没有权限操作这个请求");
            }

        }
    }

    /**
     * Inner, not static, so it reads the outer detailPin each time params are built.
     */
    public class CheckFrequentTask extends AssistantDataProvider {
        public CheckFrequentTask(Context ctx) {
            super(ctx);
        }

        @Override
        public Map<String, Object> buildParams(Map<String, Object> params) {
            params.put("targetPin", detailPin);
            params.put("owner", LoginSession.getPin(context));
            return params;
        }

        @Override
        protected String getApiName() {
            return "XstoreAssistantUserGroupProvider.isFrequentContacts";
        }
    }

    /**
     * Static, so the pin is captured when the task is made; it adds targetPin to the logged-in
     * owner's frequent-contacts group.
     */
    public static class AddFrequentTask extends AssistantDataProvider {
        private final String pin;

        public AddFrequentTask(Context ctx, String pinValue) {
            super(ctx);
            pin = pinValue;
        }

        @Override
        public Map<String, Object> buildParams(Map<String, Object> params) {
            params.put("targetPin", pin);
            params.put("owner", LoginSession.getPin(context));
            params.put("groupName", "常用联系人");
            return params;
        }

        @Override
        protected String getApiName() {
            return "XstoreAssistantUserGroupProvider.addUserInGroupByUser";
        }
    }

    /**
     * Mirrors AddFrequentTask with the same params, but calls the delete API instead.
     */
    public static class RemoveFrequentTask extends AssistantDataProvider {
        private final String pin;

        public RemoveFrequentTask(Context ctx, String pinValue) {
            super(ctx);
            pin = pinValue;
        }

        @Override
        public Map<String, Object> buildParams(Map<String, Object> params) {
            params.put("targetPin", pin);
            params.put("owner", LoginSession.getPin(context));
            params.put("groupName", "常用联系人");
            return params;
        }

        @Override
        protected String getApiName() {
            return "XstoreAssistantUserGroupProvider.deleteUserFromGroupByUser";
        }
    }


    private void callPhone(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    // Static join point handed to the watermark aspect.
    private static JoinPoint.StaticPart ajc$tjp_0;
    static {
        Factory factory = new Factory("PersonalPage.java", PersonalPage.class);
        // Describes the execution of initView for the join point built there; the strings are
        // modifiers, name, declaring type, parameter types, parameter names, exceptions and return
        // type.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "initView", "com.taldelor.assistant.contract.PersonalPage", "", "", "", "void"), 62);
    }
}
