/*
 * Loads the notice types each time the fragment starts, through a presenter fed by
 * MessageItemListProvider, and rebuilds one row of equally wide labels from every answer. Nothing
 * carries over between answers.
 */
package com.taldelor.assistant.message;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.base.AssistantFragment;
import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.data.bean.NoticeTypeBean;

/**
 * The message types, each with its unread count, above the notice lists.
 */
public class MessageTypeFragment extends AssistantFragment<NoticeTypeBean> {

    /**
     * The inflated root itself; onCreateView must run before receiverData fills it.
     */
    private LinearLayout typeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        typeList = (LinearLayout) inflater.inflate(R.layout.fragment_message_type, container, false);
        return typeList;
    }

    @Override
    protected AssistantPresenter.PresenterAdapter onPresenterAdapter(Context context) {
        return new MessageItemListProvider(this, getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requesting here rather than in onCreateView refreshes the counts each time the fragment
        // becomes visible again.
        request();
    }

    public void request() {
        getPresenter().load(getContext(), NoticeTypeBean.class);
    }

    @Override
    public void receiverData(AssistantPresenter<NoticeTypeBean> presenter) {
        // Clearing before the null check means an answer without values empties the row instead of
        // leaving old labels.
        typeList.removeAllViews();
        if (presenter.getValue().getValues() == null) return;
        for (NoticeTypeBean.ValuesBean type : presenter.getValue().getValues()) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(type.getName() + "(" + type.getUnreadCount() + ")");
            // Width 0 with weight 1 gives each label an equal share; with 4 types each takes a
            // quarter of the row.
            typeList.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void showDataError(AssistantPresenter<NoticeTypeBean> presenter, String msg) {
    }
}
