/*
 * Shows market figures on the workbench: the transaction amount, the year-on-year change and the
 * online and offline sales rates. The base class supplies a presenter backed by
 * WorkbenchDataProvider, and a MarketBean is loaded only when the parent calls request().
 * receiverData fills the views and tells the parent fragment, which must implement
 * OnPermissionListener, whether access was denied. Errors hide the data block and report a denial.
 */
package com.taldelor.assistant.workplatform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.base.AssistantFragment;
import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.data.bean.MarketBean;

import java.text.DecimalFormat;

/**
 * info页面，数据布局
 */
public class BenchDataFragment extends AssistantFragment<MarketBean> {
    private TextView work_p_transaction_amount;
    private TextView work_p_rescue;
    private TextView work_p_rescue_offline;
    private TextView work_p_rescue_online;

    private AssistantPresenter presenter;
    private View view;

    /**
     * The parent fragment, set in onAttach and cleared in onDetach; every callback checks it for
     * null because results can arrive after detaching.
     */
    private OnPermissionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a parent fragment counts as the listener, not the activity, and attaching anywhere
        // else throws.
        if (getParentFragment() instanceof OnPermissionListener) {
            mListener = (OnPermissionListener) getParentFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bench_data, container, false);
        work_p_transaction_amount = view.findViewById(R.id.work_p_transaction_amount);
        work_p_rescue = view.findViewById(R.id.work_p_rescue);
        work_p_rescue_offline = view.findViewById(R.id.work_p_rescue_offline);
        work_p_rescue_online = view.findViewById(R.id.work_p_rescue_online);
        // Captured only here, so a request() call made before onCreateView finds presenter null
        // and throws.
        presenter = getPresenter();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected AssistantPresenter.PresenterAdapter onPresenterAdapter(Context context) {
        return new WorkbenchDataProvider(this, getContext());
    }

    public void request() {
        presenter.load(getContext(), MarketBean.class);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void receiverData(AssistantPresenter<MarketBean> presenter) {
        MarketBean bean = presenter.getValue();
        // Result code "-3000" is handled as a denial: the data block is hidden, the parent is told
        // true, and the value is never read.
        if (bean.getResultCode().equals("-3000")) {
            View center = getView().findViewById(R.id.work_p_center);
            center.setVisibility(View.GONE);
            if(mListener != null){
                mListener.onPermissionDenied(true);
            }
            return;
        }

        MarketBean.ValueBean dataBean = bean.getValue();
        if (dataBean == null)
            return;

        MarketBean.ValueBean.MarketDataBean marketDataBean = dataBean.getMarketData();
        double mtd = marketDataBean.getAmount();

        // The pattern groups thousands and always prints two decimals; with the usual comma and
        // dot symbols, 1234567.8 becomes "1,234,567.80" and 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat();
        String style = "##,###.00";
        df.applyPattern(style);
        String mMtd = df.format(mtd);
        SpannableString spannableString = new SpannableString(mMtd);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        // The last two characters, which are the decimal digits, are drawn at 15dp; the true
        // argument selects dip units.
        spannableString.setSpan(sizeSpan, mMtd.length() - 2, mMtd.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        work_p_transaction_amount.setText(spannableString);

        double onlineRate = marketDataBean.getOnlineSalesRate();
        double offlineRate = marketDataBean.getOfflineSalesRate();

        double lastDayMtd = marketDataBean.getAmountRtv();
        // The double is printed raw, so 12.5 appears as 12.5% and 3 as 3.0%.
        work_p_rescue.setText("昨日同比：" + lastDayMtd + "%");
        // The int casts truncate toward zero, so 45.9 shows as 45%.
        work_p_rescue_offline.setText((int) offlineRate + "%");
        work_p_rescue_online.setText((int) onlineRate + "%");
        View center = view.findViewById(R.id.work_p_center);
        center.setVisibility(View.VISIBLE);
        // A successful load tells the parent false, which undoes any earlier denial.
        if(mListener != null){
            mListener.onPermissionDenied(false);
        }
    }

    @Override
    public void showDataError(AssistantPresenter<MarketBean> presenter, String msg) {
        try {
            // getView() can be null here; any exception is printed and otherwise ignored.
            View center = getView().findViewById(R.id.work_p_center);
            center.setVisibility(View.GONE);
            if(mListener != null){
                mListener.onPermissionDenied(true);
            }
        } catch(Exception e){
            System.out.println(e);
        }
    }

    /**
     * Must be implemented by the parent fragment; told whether the market
     * data is denied to the user.
     */
    public interface OnPermissionListener{

        void onPermissionDenied(boolean value);
    }
}
