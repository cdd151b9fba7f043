/*
 * Presents a paged OP-record list for the item type and sort given at construction, acting as the
 * RequestCallback of its own IOPRecordListInteratorImpl. Every success or failure goes to
 * IOPRecordListView.updateOPRecordList, with mIsRefresh choosing a refresh or a load-more type.
 * refreshData restarts from page 1, and loadMoreData reuses mStartPage.
 */
package com.telnebex.trafficpolice.module.policepublic.presenter;

import com.telnebex.trafficpolice.base.BasePresenterImpl;
import com.telnebex.trafficpolice.bean.OPList;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.policepublic.model.IOPRecordListInterator;
import com.telnebex.trafficpolice.module.policepublic.model.IOPRecordListInteratorImpl;
import com.telnebex.trafficpolice.module.policepublic.view.IOPRecordListView;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.socks.library.KLog;

import java.util.List;

public class IOPRecordListPresenterImpl extends BasePresenterImpl<IOPRecordListView, List<OPList>> implements IOPRecordListPresenter {
    private int mStartPage = 1;
    private boolean mIsRefresh = true;

    private IOPRecordListInterator<List<OPList>> mIOPRecordListInterator;
    private boolean mHasInit;
    /**
     * Both mSort and itemtype keep their constructor values and are resent unchanged on every
     * refresh and load more.
     */
    private String mSort;
    private String itemtype;

    /**
     * The page argument is the first page requested; load more then goes on from it.
     */
    public IOPRecordListPresenterImpl(IOPRecordListView view, String userid, String itemtype, int page, String sort) {
        super(view);
        this.itemtype = itemtype;
        this.mSort = sort;
        mIOPRecordListInterator = new IOPRecordListInteratorImpl();
        mStartPage = page;
        mSubscription = mIOPRecordListInterator.requestOPList(this, userid, itemtype, mStartPage, sort);
    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        if (!mHasInit) {
            mView.showProgress();
        }
    }

    @Override
    public void requestError(String e) {
        super.requestError(e);
        // On failure the view is passed a null list; when mIsRefresh is false, it gets the
        // load-more fail type.
        mView.updateOPRecordList(null, mIsRefresh ? DataLoadType.TYPE_REFRESH_FAIL : DataLoadType.TYPE_LOAD_MORE_FAIL);
    }

    @Override
    public void refreshData() {
        mStartPage = 1;
        mIsRefresh = true;
        mSubscription = mIOPRecordListInterator.requestOPList(this, SpUtil.readString("userid"), itemtype, mStartPage, mSort);
    }

    @Override
    public void loadMoreData() {
        KLog.e("加载更多数据: ;" + mStartPage);
        mIsRefresh = false;
        // Each call replaces mSubscription, so it refers only to the latest request; the user id
        // is read again from the stored "userid" value.
        mSubscription = mIOPRecordListInterator.requestOPList(this, SpUtil.readString("userid"), itemtype, mStartPage, mSort);
    }

    @Override
    public void requestSuccess(List<OPList> data) {
        mHasInit = true;
        // For example, when the presenter is constructed with page 3, a non-empty result makes
        // this 4; an empty list keeps it at 3, so the next load more repeats page 3.
        if (data != null && data.size() > 0) {
            mStartPage++;
        }
        // load type: 1 after a refresh, 3 after loading more
        mView.updateOPRecordList(data, mIsRefresh ? DataLoadType.TYPE_REFRESH_SUCCESS : DataLoadType.TYPE_LOAD_MORE_SUCCESS);
    }
}
