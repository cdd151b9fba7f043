package com.telnebex.trafficpolice.callback;

import android.view.View;

/**
 * OnItemClickListener with empty bodies, so a screen overrides only what it needs.
 */
public class OnItemClickAdapter implements OnItemClickListener {
    /**
     * The long press is still consumed by BaseRecyclerAdapter even when this does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
