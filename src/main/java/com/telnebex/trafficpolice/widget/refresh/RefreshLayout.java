/*
 * A SwipeRefreshLayout whose pull gesture is reported through its own one-method listener;
 * setRefreshListener adapts the platform callback, and refreshFinish hides the spinner that the
 * pull started.
 */
package com.telnebex.trafficpolice.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull down to refresh: calls OnRefreshListener.onRefreshing and shows refreshing until
 * refreshFinish.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefreshing();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the listener set earlier.
     */
    public void setRefreshListener(final OnRefreshListener listener) {
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefreshing();
            }
        });
    }

    public void refreshFinish() {
        setRefreshing(false);
    }
}
