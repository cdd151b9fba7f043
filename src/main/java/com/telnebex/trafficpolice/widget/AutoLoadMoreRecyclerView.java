/*
 * A RecyclerView whose scroll listener calls loadMore when the user scrolls down and the last
 * attached child is the adapter's final item. mLoadingMore then blocks further calls until
 * notifyMoreLoaded or notifyAllLoaded. mAllLoaded keeps loading off until notifyMoreLoaded. The
 * setAuto* methods return this so setup can be chained.
 */
package com.telnebex.trafficpolice.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that calls its OnLoadMoreListener once when scrolled to the last row, and again
 * only after notifyMoreLoaded; notifyAllLoaded stops it until then.
 */
public class AutoLoadMoreRecyclerView extends RecyclerView {
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Set true just before loadMore is called. It is cleared only by notifyMoreLoaded or
     * notifyAllLoaded, so the owner must call one of them after each load.
     */
    private boolean mLoadingMore;
    /**
     * When true, scrolling never triggers loadMore. Only notifyMoreLoaded clears it.
     */
    private boolean mAllLoaded;

    public interface OnLoadMoreListener {
        void loadMore();
    }

    public AutoLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 向下滑到最后一行时加载更多
                if (dy <= 0 || mLoadMoreListener == null || mLoadingMore || mAllLoaded || getChildCount() == 0) {
                    return;
                }
                // This uses the last laid-out child, so it doesn't depend on the LayoutManager
                // type. An adapter must be set, because getAdapter() is dereferenced.
                int last = getChildAdapterPosition(getChildAt(getChildCount() - 1));
                // With 20 items, the listener fires once the child at position 19 is attached
                // while scrolling down.
                if (last == getAdapter().getItemCount() - 1) {
                    mLoadingMore = true;
                    mLoadMoreListener.loadMore();
                }
            }
        });
    }

    public AutoLoadMoreRecyclerView setAutoLayoutManager(LayoutManager layoutManager) {
        setLayoutManager(layoutManager);
        return this;
    }

    public AutoLoadMoreRecyclerView addAutoItemDecoration(ItemDecoration decoration) {
        addItemDecoration(decoration);
        return this;
    }

    public AutoLoadMoreRecyclerView setAutoItemAnimator(ItemAnimator animator) {
        setItemAnimator(animator);
        return this;
    }

    /**
     * This needs an ItemAnimator to be set, because it is dereferenced directly. It applies one
     * duration to adds, removes, changes and moves.
     */
    public AutoLoadMoreRecyclerView setAutoItemAnimatorDuration(int duration) {
        ItemAnimator animator = getItemAnimator();
        animator.setAddDuration(duration);
        animator.setRemoveDuration(duration);
        animator.setChangeDuration(duration);
        animator.setMoveDuration(duration);
        return this;
    }

    public AutoLoadMoreRecyclerView setAutoAdapter(Adapter adapter) {
        setAdapter(adapter);
        return this;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Call this after a page arrives to allow the next automatic load.
     */
    public void notifyMoreLoaded() {
        mLoadingMore = false;
        mAllLoaded = false;
    }

    /**
     * Call this when no more pages exist. Later scrolls stay quiet until notifyMoreLoaded.
     */
    public void notifyAllLoaded() {
        mLoadingMore = false;
        mAllLoaded = true;
    }

    public boolean isAllLoaded() {
        return mAllLoaded;
    }
}
