package com.taldelor.assistant.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;
    private boolean loading;
    private int requestedAt;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Example: with 20 items, loading starts once position 17 is the last visible one. With
        // fewer than 3 items the threshold is negative, so even an empty list, where the last
        // visible position is -1, triggers it.
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // a requested page has come in once the item count changes
        if (loading && totalItemCount != requestedAt) {
            loading = false;
        }
        // load the next page once the last three items come into view
        if (!loading && lastVisibleItem >= (totalItemCount - 3)) {
            loading = true;
            requestedAt = totalItemCount;
            onLoadMore();
        }
    }

    protected abstract void onLoadMore();
}
