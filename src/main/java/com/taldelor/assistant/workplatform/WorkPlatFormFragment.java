/*
 * Shows the work platform screen: a live clock, the cached user's name and pin, approval counts,
 * two invoice items, and a child bench fragment in the center. initWorkPlatform needs the view
 * fields already bound, and it starts the clock, takes the presenter, adds the child fragment and
 * wires the refresh and click handlers. onStart then loads data through the presenter, whose
 * result arrives in receiverData, and asks the child fragment to load as well. Approval-item
 * clicks reach itemClick, which opens ApprovalActivity with a type. Items four and five open
 * WeexAppsActivity with a resolved URL.
 */
package com.taldelor.assistant.workplatform;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.common.config.ServerUrlResolver;
import com.taldelor.assistant.util.cache.CacheStore;
import com.taldelor.assistant.base.AssistantFragment;
import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.data.bean.WorkPlatformBean;
import com.taldelor.assistant.watermark.WaterMarkKey;
import com.taldelor.assistant.tracking.SneakAspect;
import com.taldelor.assistant.watermark.WaterMarkAspect;
import com.taldelor.assistant.weex.WeexAppsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WorkPlatFormFragment extends AssistantFragment<WorkPlatformBean> implements BenchDataFragment.OnPermissionListener {
    /**
     * Holds the clock subscription started in initWorkPlatform; onDestroyView disposes it.
     */
    private Disposable disposable;
    ImageView img_left;

    TextView work_p_transaction_amount;
    TextView work_p_time;
    TextView work_p_approved_amount;
    TextView work_p_need_approval_amount;
    TextView work_p_applied_amount;
    TextView work_p_audits;
    TextView work_p_opening;
    TextView work_p_name;
    TextView work_p_duty_days;// 在职天数
    TextView work_p_erp;// ERP
    RelativeLayout item_one, item_two, item_three, item_four, item_five;
    TextView item_one_date, item_two_date, item_three_date;
    SwipeRefreshLayout swipe_refresh_layout;

    private BenchDataFragment benchDataFragment;
    private AssistantPresenter presenter;

    @WaterMarkKey("WORK_CONSOLE")
    void initWorkPlatform() {
        // The watermark aspect receives this join point in the finally block below, so the
        // watermark is added even if a setup step throws.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            // 更新时间是实时的
            disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        String dateString = getDateString("yyyy-MM-dd   HH:mm:ss");
                        work_p_time.setText(dateString);
                    });
            getUser();
            // request and the refresh handler both dereference this presenter, so it has to be set
            // before onStart calls request.
            presenter = getPresenter();
            // All three approval items show the current date in the default locale; it is set once
            // here and does not change while the view lives.
            item_one_date.setText(getDateString("yyyy-MM-dd"));
            item_two_date.setText(getDateString("yyyy-MM-dd"));
            item_three_date.setText(getDateString("yyyy-MM-dd"));
            benchDataFragment = new BenchDataFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // replace swaps out any child already in the container, so each new view holds exactly
            // one BenchDataFragment.
            transaction.replace(R.id.work_p_center_bench, benchDataFragment);
            transaction.commit();
            // Both loads are only started here, and the spinner is cleared at once rather than
            // when the data arrives.
            swipe_refresh_layout.setOnRefreshListener(() -> {
                request();
                benchDataFragment.request();
                swipe_refresh_layout.setRefreshing(false);
            });
            item_four.setOnClickListener(view -> {
                // Builds a join point from the static part for this handler; the finally block
                // reports the click even if starting the activity throws.
                JoinPoint clickPoint = Factory.makeJP(ajc$tjp_1, this, this, view);
                try {
                    Intent intent = new Intent(getActivity(), WeexAppsActivity.class);
                    intent.putExtra("weex_url", ServerUrlResolver.getUrl(getContext(), "audits"));
                    startActivity(intent);
                } finally {
                    SneakAspect.getInstance().trackClick(clickPoint, view);
                }
            });
            item_five.setOnClickListener(view -> {
                // Same as item four, but it resolves the "opening" URL and uses its own static
                // part.
                JoinPoint clickPoint = Factory.makeJP(ajc$tjp_2, this, this, view);
                try {
                    Intent intent = new Intent(getActivity(), WeexAppsActivity.class);
                    intent.putExtra("weex_url", ServerUrlResolver.getUrl(getContext(), "opening"));
                    startActivity(intent);
                } finally {
                    SneakAspect.getInstance().trackClick(clickPoint, view);
                }
            });
        } finally {
            WaterMarkAspect.getInstance().addWaterMark(joinPoint);
        }
    }

    /**
     * Maps the clicked item to an approval type: item_one gives "need_approval", item_two
     * "approved", item_three "applied". Any other id still starts ApprovalActivity, with an empty
     * type.
     */
    void itemClick(View view) {
        int id = view.getId();
        Intent intent = new Intent(getActivity(), ApprovalActivity.class);
        String type = "";
        if (id == R.id.item_one) {
            type = "need_approval";
        } else if (id == R.id.item_two) {
            type = "approved";
        } else if (id == R.id.item_three) {
            type = "applied";
        }
        intent.putExtra("approval_type", type);
        startActivity(intent);
    }

    /**
     * A new SimpleDateFormat is built on every call with the device's default locale; a malformed
     * pattern makes its constructor throw IllegalArgumentException.
     */
    private String getDateString(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Reads the cached UserResult; when none is cached, the name and pin views keep whatever text
     * the layout gave them.
     */
    private void getUser() {
        CacheStore cacheStore = new CacheStore(getContext());
        UserResult userResult = cacheStore.getObject(UserResult.class);
        if (userResult != null) {
            work_p_name.setText(userResult.getData().getUserName());
            work_p_erp.setText(userResult.getData().getPin());
        }
    }

    @Override
    protected AssistantPresenter.PresenterAdapter onPresenterAdapter(Context context) {
        return new WorkListProvider(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        request();
        benchDataFragment.request();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the clock subscription so it does not outlive the view it writes to; the next view
        // starts its own.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    @Override
    public void onPermissionDenied(boolean isDenied) {
        if (isDenied) {
            getView().findViewById(R.id.work_p_center_personal).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.work_p_center_personal).setVisibility(View.GONE);
        }
    }

    @Override
    public void receiverData(AssistantPresenter<WorkPlatformBean> presenter) {
        WorkPlatformBean.ValueBean value = presenter.getValue().getValue();
        WorkPlatformBean.ValueBean.WorkFlowDataMOBean workFlowDataMO = value.getWorkFlowDataMO();
        int appliedAmount = workFlowDataMO.getAppliedAmount();// 已申请
        int approvedAmount = workFlowDataMO.getApprovedAmount();// 已审批
        int needApprovalAmount = workFlowDataMO.getNeedApprovalAmount();// 待审批
        work_p_need_approval_amount.setText(String.valueOf(needApprovalAmount));
        work_p_approved_amount.setText(String.valueOf(approvedAmount));
        work_p_applied_amount.setText(String.valueOf(appliedAmount));
        // 发票稽核与开票查询
        WorkPlatformBean.ValueBean.InvoiceDataBean invoiceData = value.getInvoiceData();
        if (invoiceData != null) {
            item_four.setVisibility(View.VISIBLE);
            item_five.setVisibility(View.VISIBLE);
            work_p_audits.setText(String.valueOf(invoiceData.getNumberOfAudits()));
            work_p_opening.setText(String.valueOf(invoiceData.getNumberOfOpening()));
        } else {
            item_four.setVisibility(View.GONE);
            item_five.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDataError(AssistantPresenter<WorkPlatformBean> presenter, String msg) {
    }

    /**
     * Loads WorkPlatformBean through the presenter set in initWorkPlatform; the result is
     * delivered to receiverData.
     */
    public void request() {
        presenter.load(getContext(), WorkPlatformBean.class);
    }

    // Static join points of initWorkPlatform (watermark) and the item four and five clicks.
    private static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2;
    static {
        // The three static parts are filled when the class loads, before initWorkPlatform or the
        // item handlers can read them.
        Factory factory = new Factory("WorkPlatFormFragment.java", WorkPlatFormFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "initWorkPlatform", "com.taldelor.assistant.workplatform.WorkPlatFormFragment", "", "", "", "void"), 62);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initWorkPlatform$2", "com.taldelor.assistant.workplatform.WorkPlatFormFragment", "android.view.View", "view", "", "void"), 89);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initWorkPlatform$3", "com.taldelor.assistant.workplatform.WorkPlatFormFragment", "android.view.View", "view", "", "void"), 94);
    }
}
