/*
 * Presenter for a paged bulletin list. The constructor requests startPage, loadMoreData requests
 * the current mStartPage, and refreshData restarts from page 0. Each call stores its new
 * Subscription in mSubscription, replacing the previous one. requestSuccess advances the page
 * after a non-empty result. It tells the view whether the data came from a refresh or a load-more
 * through mIsRefresh, which each call sets before requesting.
 */
package com.telnebex.trafficpolice.module.home.presenter;

import com.telnebex.trafficpolice.base.BasePresenterImpl;
import com.telnebex.trafficpolice.bean.Bulletin;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.home.model.IBulletinListInterator;
import com.telnebex.trafficpolice.module.home.model.IBulletinListInteratorImpl;
import com.telnebex.trafficpolice.module.home.view.IBulletinListView;
import com.socks.library.KLog;

import java.util.List;

public class IBulletinListPresenterImpl extends BasePresenterImpl<IBulletinListView, List<Bulletin>>
        implements IBulletinListPresenter {


    private boolean mHasInit;
    private IBulletinListInterator mBulletinListInterator;
    private boolean mIsRefresh = true;
    /**
     * The page to request next: the constructor's startPage first, then one more after each
     * non-empty page.
     */
    private int mStartPage = 1;

    public IBulletinListPresenterImpl(IBulletinListView view, int startPage) {
        super(view);
        mBulletinListInterator = new IBulletinListInteratorImpl();
        // Like the later requests, this one is kept in mSubscription so onDestroy can cancel it.
        mStartPage = startPage;
        mSubscription = mBulletinListInterator.requstBulletinList(this, mStartPage);

    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        // mHasInit is set only in requestSuccess, so progress shows for every request until the
        // first success, including retries after an error.
        if (!mHasInit) {
            mView.showProgress();
        }
    }


    @Override
    public void requestError(String msg) {
        super.requestError(msg);
    }

    @Override
    public void refreshData() {
        // Refresh restarts at 0 whatever startPage the constructor got. For example, built with 1,
        // after two non-empty pages mStartPage is 3; refresh then sends 0, and a non-empty reply
        // makes it 1.
        mStartPage = 0;
        mIsRefresh = true;
        mSubscription = mBulletinListInterator.requstBulletinList(this, mStartPage);
    }

    @Override
    public void loadMoreData() {
        KLog.e("加载更多数据: " + ";" + mStartPage);
        // mStartPage is left as is: requestSuccess has already advanced it to the next page to
        // fetch.
        mIsRefresh = false;
        mSubscription = mBulletinListInterator.requstBulletinList(this, mStartPage);
    }

    @Override
    public void requestSuccess(List<Bulletin> data) {
        mHasInit = true;
        if (data != null && data.size() > 0) {
            // A null or empty page leaves mStartPage unchanged, so the next load-more asks for the
            // same page again.
            mStartPage++;
        }

        mView.requestBulletinList(data, mIsRefresh ? DataLoadType.TYPE_REFRESH_SUCCESS : DataLoadType.TYPE_LOAD_MORE_SUCCESS);
    }

}
