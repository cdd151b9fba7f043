/*
 * Adapts mData to a RecyclerView with an optional trailing load-more footer: while shown, the
 * footer sits at position mData.size() and adds one to the item count. Subclasses supply the
 * layout per view type and bind each data row; footer rows never reach bindData. Clicks and long
 * clicks on rows go to the listener with the row's position at the time of the click. setData
 * replaces the list, addMoreData appends to it, and showFooter/hideFooter toggle the footer with
 * matching insert and remove notifications.
 */
package com.telnebex.trafficpolice.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.callback.OnItemClickListener;

import java.util.List;

/**
 * Rows of T from getItemLayoutId, bound by bindData, with a loading footer shown while more is
 * loading (when hasFooter is true).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    protected Context mContext;
    protected List<T> mData;
    private boolean mHasFooter;
    private boolean mShowFooter;
    private OnItemClickListener mClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data, boolean hasFooter, RecyclerView.LayoutManager layoutManager) {
        mContext = context;
        mData = data;
        mHasFooter = hasFooter;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // 底部加载行占满一整行
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, the footer gets span size 3 and each data row 1, so
                    // the footer fills its own line.
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(BaseRecyclerViewHolder holder, int position, T item);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_FOOTER) {
            return new BaseRecyclerViewHolder(inflater.inflate(R.layout.item_load_more_footer, parent, false));
        }
        final BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(
                inflater.inflate(getItemLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The position is read at click time, since a recycled holder may show a
                    // different row than when the listener was attached.
                    mClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemLongClick(v, holder.getLayoutPosition());
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            bindData(holder, position, mData.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 rows with the footer shown gives items at 0 to 9 and the footer at 10; with
        // it hidden, position 10 does not exist.
        return mShowFooter && position == mData.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mShowFooter ? 1 : 0);
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void addMoreData(List<T> data) {
        int start = mData.size();
        // Appends into the list object mData already holds, which is the list given to the
        // constructor or setData; e.g. 10 rows plus 5 new ones notifies insertion at 10 to 14.
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public List<T> getData() {
        return mData;
    }

    public void showFooter() {
        // Does nothing when the adapter was built without a footer or it is already visible, so
        // repeated calls never insert twice.
        if (mHasFooter && !mShowFooter) {
            mShowFooter = true;
            notifyItemInserted(mData.size());
        }
    }

    public void hideFooter() {
        if (mShowFooter) {
            // The flag is cleared before notifying so getItemCount already excludes the footer at
            // mData.size() when RecyclerView asks.
            mShowFooter = false;
            notifyItemRemoved(mData.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }
}
