/*
 * Builds a view with a type list on top and a two-page pager of unread and read lists, with the
 * count labels switching pages. The presenter loads the notice count on every start and after a
 * notice is read; each count updates the unread label and goes to the hosting activity when it
 * implements the listener. Clicks on the labels are reported to the tracking aspect.
 */
package com.taldelor.assistant.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.base.AssistantFragment;
import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.data.bean.NoticeCountBean;
import com.taldelor.assistant.data.bean.NoticeStatusBean;
import com.taldelor.assistant.tracking.SneakAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Notices tab: the message types on top, the unread and read lists below. The unread count is
 * reported to the activity, which shows or hides its badge.
 */
public class MessageFragment extends AssistantFragment<NoticeCountBean> implements MessageListAdapter.OnItemReadListener {

    private OnNoticeCountChangeListener mListener;
    private MessageTypeFragment typeFragment;
    private MessagePagerAdapter pagerAdapter;
    private TextView unreadCount;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface just gets no counts; the label still updates.
        if (context instanceof OnNoticeCountChangeListener) {
            mListener = (OnNoticeCountChangeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        unreadCount = view.findViewById(R.id.notice_unread_count);
        ViewPager viewPager = view.findViewById(R.id.message_view_pager);
        pagerAdapter = new MessagePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The unread label opens page 0, the read label page 1.
        unreadCount.setOnClickListener(v -> {
            // The join point is built before the page switch and tracked in finally, so the click
            // is reported even if setCurrentItem throws.
            JoinPoint clickPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            try {
                viewPager.setCurrentItem(0);
            } finally {
                SneakAspect.getInstance().trackClick(clickPoint, v);
            }
        });
        view.findViewById(R.id.notice_read_count).setOnClickListener(v -> {
            JoinPoint clickPoint = Factory.makeJP(ajc$tjp_1, this, this, v);
            try {
                viewPager.setCurrentItem(1);
            } finally {
                SneakAspect.getInstance().trackClick(clickPoint, v);
            }
        });
        typeFragment = new MessageTypeFragment();
        // A new type fragment replaces the old one on each view creation, and the field follows
        // it.
        getChildFragmentManager().beginTransaction().replace(R.id.message_type_container, typeFragment).commit();
        return view;
    }

    @Override
    protected AssistantPresenter.PresenterAdapter onPresenterAdapter(Context context) {
        // Called once, on the first getPresenter call, whose context the presenter keeps.
        return new MessageCountProvider(context);
    }

    /**
     * The count is reloaded on every start, so the badge follows notices read elsewhere.
     */
    @Override
    public void onStart() {
        super.onStart();
        request();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that counts arriving after detach reach no activity.
        mListener = null;
    }

    public void request() {
        // The first call, from onStart, is also what builds the presenter.
        getPresenter().load(getContext(), NoticeCountBean.class);
    }

    @Override
    public void receiverData(AssistantPresenter<NoticeCountBean> presenter) {
        int count = presenter.getValue().getValue();
        // A count of 3 makes the label read 未读(3).
        unreadCount.setText("未读(" + count + ")");
        if (mListener != null) {
            mListener.onNoticeCountChange(count);
        }
    }

    @Override
    public void showDataError(AssistantPresenter<NoticeCountBean> presenter, String msg) {
    }

    /**
     * A notice was read on the server: the counts, the types and the read list are reloaded.
     */
    @Override
    public void onItemRead(NoticeStatusBean.ValueBean bean) {
        request();
        // Needs onCreateView to have run, since typeFragment and pagerAdapter are set there; the
        // pager's page 1 must be a MessageListFragment.
        typeFragment.request();
        ((MessageListFragment) pagerAdapter.getItem(1)).refresh();
    }

    /**
     * Implemented by the hosting activity; told the unread count after each load.
     */
    public interface OnNoticeCountChangeListener {

        /**
         * Receives the same count the unread label shows.
         */
        void onNoticeCountChange(int totalCount);
    }

    // Static join points of the unread and read count clicks.
    private static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1;
    static {
        // Built once when the class loads; each click listener passes its own static part, with
        // the fragment and the clicked view, to makeJP.
        Factory factory = new Factory("MessageFragment.java", MessageFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$onCreateView$0", "com.taldelor.assistant.message.MessageFragment", "android.support.v4.view.ViewPager:android.view.View", "viewPager:v", "", "void"), 47);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$onCreateView$1", "com.taldelor.assistant.message.MessageFragment", "android.support.v4.view.ViewPager:android.view.View", "viewPager:v", "", "void"), 55);
    }
}
