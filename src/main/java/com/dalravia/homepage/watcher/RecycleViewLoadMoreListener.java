/*
 * Counts the adapter's rows across downward scrolls so that onLoadMore fires once per page.
 * mLoading stays true from a request until the row count grows. Only then can reaching the last
 * row ask for the next page.
 */
package com.dalravia.homepage.watcher;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 上拉加载更多：滚到最后一行时以下一页的页码调用 onLoadMore，直到上一页的行到达前不再调用；
 * 行数比上次少（已刷新）时从第 1 页重新开始
 */
public abstract class RecycleViewLoadMoreListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLayoutManager;
    private int mPreviousTotal;
    private boolean mLoading = true;
    private int mCurrentPage = 1;

    public RecycleViewLoadMoreListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /** Back to page 1, as before the first load. */
    public void initListener() {
        mPreviousTotal = 0;
        mLoading = true;
        mCurrentPage = 1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls and zero-distance scrolls never load, so layout passes with dy of 0
        // cannot trigger a page.
        if (dy <= 0) {
            return;
        }
        int total = mLayoutManager.getItemCount();
        int last = mLayoutManager.findLastVisibleItemPosition();
        if (total < mPreviousTotal) {
            initListener();
        }
        // Starting from mLoading true and mPreviousTotal 0, the first non-empty list, say 10 rows,
        // only records its total.
        if (mLoading && total > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = total;
        }
        // With 10 rows, showing position 9 asks for page 2. It then waits until the count exceeds
        // 10 before another request.
        if (!mLoading && last >= total - 1) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
