/*
 * Presents a paged book-record list, acting as the RequestCallback of its own
 * IBookRecordListInteratorImpl and forwarding each outcome to
 * IBookRecordListView.updateBookRecordList. The constructor loads the given page, refreshData
 * restarts at page 1 and loadMoreData asks for mStartPage. mIsRefresh records which kind of
 * request was last issued and picks the refresh or load-more type for both success and failure.
 */
package com.telnebex.trafficpolice.module.policepublic.presenter;

import com.telnebex.trafficpolice.base.BasePresenterImpl;
import com.telnebex.trafficpolice.bean.BookRecord;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.policepublic.model.IBookRecordListInterator;
import com.telnebex.trafficpolice.module.policepublic.model.IBookRecordListInteratorImpl;
import com.telnebex.trafficpolice.module.policepublic.view.IBookRecordListView;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.socks.library.KLog;

import java.util.List;

public class IBookRecordListPresenterImpl extends BasePresenterImpl<IBookRecordListView, List<BookRecord>> implements IBookRecordListPresenter {
    /**
     * Next page to request. Starting from page 1, a non-empty result moves it to 2, so load more
     * asks for page 2; an empty or null result keeps it, so the same page is asked for again.
     */
    private int mStartPage = 1;
    private boolean mIsRefresh = true;

    private IBookRecordListInterator<List<BookRecord>> mIBookRecordListInterator;
    private boolean mHasInit;
    private String mSort;

    public IBookRecordListPresenterImpl(IBookRecordListView view, String userid, int page) {
        super(view);
        mStartPage = page;
        mIBookRecordListInterator = new IBookRecordListInteratorImpl();
        mSubscription = mIBookRecordListInterator.requestBookRecorList(this, userid, page);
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
        mView.updateBookRecordList(null, mIsRefresh ? DataLoadType.TYPE_REFRESH_FAIL : DataLoadType.TYPE_LOAD_MORE_FAIL);
    }

    @Override
    public void refreshData() {
        mStartPage = 1;
        mIsRefresh = true;
        // Later requests read the id stored under "userid" rather than the id given to the
        // constructor.
        mSubscription = mIBookRecordListInterator.requestBookRecorList(this, SpUtil.readString("userid"), mStartPage);
    }

    @Override
    public void loadMoreData() {
        KLog.e("加载更多数据: ;" + mStartPage);
        mIsRefresh = false;
        mSubscription = mIBookRecordListInterator.requestBookRecorList(this, SpUtil.readString("userid"), mStartPage);
    }

    @Override
    public void requestSuccess(List<BookRecord> data) {
        mHasInit = true;
        if (data != null && data.size() > 0) {
            mStartPage++;
        }
        // load type: 1 after a refresh, 3 after loading more
        mView.updateBookRecordList(data, mIsRefresh ? DataLoadType.TYPE_REFRESH_SUCCESS : DataLoadType.TYPE_LOAD_MORE_SUCCESS);
    }
}
