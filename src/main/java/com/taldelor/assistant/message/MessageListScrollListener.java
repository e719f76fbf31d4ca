/*
 * Connects endless scrolling to MessageListFragment: on load-more it advances the fragment's list
 * provider one page first, then calls the fragment's request.
 */
package com.taldelor.assistant.message;

import android.support.v7.widget.LinearLayoutManager;

class MessageListScrollListener extends EndlessScrollListener {
    final MessageListFragment fragment;
    MessageListScrollListener(MessageListFragment messageListFragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = messageListFragment;
    }

    @Override
    public void onLoadMore() {
        fragment.listProvider.nextPage();
        fragment.request();
    }
}
