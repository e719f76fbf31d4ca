/*
 * Builds a notice list whose rows come from a presenter backed by MyMessageListProvider. onCreate
 * makes the provider from the fragment arguments, onPresenterAdapter hands it to the base
 * fragment, and onCreateView wires the RecyclerView, scroll listener and pull-to-refresh, then
 * asks for the first page. Each answer arrives in receiverData, where the provider merges it with
 * the rows the adapter already holds. The provider's page is the state these steps share, so
 * refresh resets it before requesting.
 */
package com.taldelor.assistant.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldelor.assistant.R;
import com.taldelor.assistant.base.AssistantFragment;
import com.taldelor.assistant.base.AssistantPresenter;
import com.taldelor.assistant.data.bean.NoticeResultBean;

import java.util.ArrayList;

/**
 * One page of MessagePagerAdapter: the unread (isRead 0) or read (isRead 1) notices, 20 at a
 * time, the next page loaded on scroll and page 1 again on refresh.
 */
public class MessageListFragment extends AssistantFragment<NoticeResultBean> {

    /**
     * Bundle keys written by newInstance and read back in onCreate and onCreateView; both sides
     * must use the same constant.
     */
    private static final String ARG_IS_READ = "isRead";
    private static final String ARG_MESSAGE_ITEM = "messageItem";

    /**
     * Public, and null until onCreate has run.
     */
    public MyMessageListProvider listProvider;
    private MessageListAdapter adapter;

    /**
     * Values go in the arguments Bundle rather than fields, so they survive the system recreating
     * the fragment.
     */
    public static MessageListFragment newInstance(int isRead, String messageItem) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IS_READ, isRead);
        args.putString(ARG_MESSAGE_ITEM, messageItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment must be made through
        // newInstance; the same isRead value later goes to the adapter too.
        listProvider = new MyMessageListProvider(getContext(), 1, getArguments().getInt(ARG_IS_READ));
        listProvider.setMessageItem(getArguments().getString(ARG_MESSAGE_ITEM));
    }

    @Override
    protected AssistantPresenter.PresenterAdapter onPresenterAdapter(Context context) {
        // Returns the provider built in onCreate, so requests and merges use the same page state.
        return listProvider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        RecyclerView list = view.findViewById(R.id.message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        // Starts empty; rows arrive only through receiverData.
        adapter = new MessageListAdapter(getContext(), new ArrayList<>(), getArguments().getInt(ARG_IS_READ));
        // A parent fragment implementing OnItemReadListener becomes the adapter's listener; with
        // any other parent no listener is set.
        if (getParentFragment() instanceof MessageListAdapter.OnItemReadListener) {
            adapter.setListener((MessageListAdapter.OnItemReadListener) getParentFragment());
        }
        list.setAdapter(adapter);
        list.addOnScrollListener(new MessageListScrollListener(this, layoutManager));
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // setRefreshing(false) runs straight after refresh() starts the request, so the spinner
        // does not wait for the answer.
        refreshLayout.setOnRefreshListener(() -> {
            refresh();
            refreshLayout.setRefreshing(false);
        });
        // Runs each time the view is created, so coming back to this page reloads page 1.
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter belongs to this view; onCreateView makes a new one next time.
        adapter.releasePresenter();
    }

    public void refresh() {
        listProvider.resetPage();
        request();
    }

    public void request() {
        getPresenter().load(getContext(), NoticeResultBean.class);
    }

    @Override
    public void receiverData(AssistantPresenter<NoticeResultBean> presenter) {
        // mergeMessages gets the answer and the current rows, and its result replaces the list
        // wholesale, which is why every row is redrawn.
        adapter.setValues(listProvider.mergeMessages(presenter, adapter.getValues()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDataError(AssistantPresenter<NoticeResultBean> presenter, String msg) {
    }
}
