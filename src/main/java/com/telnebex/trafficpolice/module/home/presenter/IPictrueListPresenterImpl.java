/*
 * Presenter that requests the picture list for pid once, in the constructor, with itself as
 * callback, and keeps the Subscription in mSubscription. beforeRequest shows progress until the
 * first success. requestSuccess records the load, advances mStartPage and passes the data to the
 * view's updateVideoList. refreshData and loadMoreData are empty, so mIsRefresh stays true and
 * every result is reported as TYPE_REFRESH_SUCCESS.
 */
package com.telnebex.trafficpolice.module.home.presenter;

import com.telnebex.trafficpolice.base.BasePresenterImpl;
import com.telnebex.trafficpolice.bean.Pictrue;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.home.model.IPictrueListInterator;
import com.telnebex.trafficpolice.module.home.model.IPictrueListInteratorImpl;
import com.telnebex.trafficpolice.module.home.view.IPictrueListView;
import com.socks.library.KLog;

import java.util.List;

public class IPictrueListPresenterImpl extends BasePresenterImpl<IPictrueListView, List<Pictrue>>
        implements IVideoListPresenter {

    private boolean mHasInit;
    private IPictrueListInterator<List<Pictrue>> mPictrueListInterator;
    private boolean mIsRefresh = true;
    private int mStartPage;
    private int mPid;

    public IPictrueListPresenterImpl(IPictrueListView view, int pid, int startPage) {
        super(view);
        mPid = pid;
        mStartPage = startPage;
        mPictrueListInterator = new IPictrueListInteratorImpl();
        mSubscription = mPictrueListInterator.requestPictrueList(this, mPid);

    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        // mHasInit is set only in requestSuccess, so progress shows for every request before a
        // first success.
        if (!mHasInit) {
            mView.showProgress();
        }
    }



    @Override
    public void refreshData() {
    }

    @Override
    public void loadMoreData() {
    }


    @Override
    public void requestSuccess(List<Pictrue> data) {
        KLog.e("请求成功: ");

        mHasInit = true;
        if (data != null && data.size() > 0) {
            // Advances by 10 for each non-empty list. For example, startPage 0 becomes 10, and an
            // empty or null list keeps 0.
            mStartPage += 10;
        }

        mView.updateVideoList(data, mIsRefresh ? DataLoadType.TYPE_REFRESH_SUCCESS : DataLoadType.TYPE_LOAD_MORE_SUCCESS);
    }
}
