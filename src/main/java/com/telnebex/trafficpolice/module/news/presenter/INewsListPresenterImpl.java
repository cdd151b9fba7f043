/*
 * Presents a paged news list: the constructor builds its own INewsListInteractorImpl and
 * immediately requests the first batch, passing itself as the RequestCallback. The callback
 * overrides show progress until a load succeeds and hand each successful list to
 * INewsListView.updateNewsList. Type and id are fixed at construction.
 */
package com.telnebex.trafficpolice.module.news.presenter;

import com.telnebex.trafficpolice.base.BasePresenterImpl;
import com.telnebex.trafficpolice.bean.NeteastNewsSummary;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.news.model.INewsListInteractor;
import com.telnebex.trafficpolice.module.news.model.INewsListInteractorImpl;
import com.telnebex.trafficpolice.module.news.view.INewsListView;

import java.util.List;

public class INewsListPresenterImpl extends BasePresenterImpl<INewsListView, List<NeteastNewsSummary>> implements INewsListPresenter {

    private INewsListInteractor<List<NeteastNewsSummary>> mNewsListInteractor;
    /**
     * Never reassigned in this class, so every success is reported with the refresh-success load
     * type.
     */
    private boolean mIsRefresh = true;

    /**
     * Offset that starts at 0; each success with a non-null list adds 20, so 0 becomes 20 after
     * the first batch.
     */
    private int mStartPage;
    private String mNewsType;
    private String mNewsId;
    private boolean mHasInit;

    public INewsListPresenterImpl(INewsListView newsListView, String newsId, String newsType) {
        super(newsListView);
        mNewsType = newsType;
        mNewsId = newsId;
        mNewsListInteractor = new INewsListInteractorImpl();
        // Kept in mSubscription so onDestroy can cancel it.
        mSubscription = mNewsListInteractor.requestNewsList(this, newsType, newsId, mStartPage);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        // Only requests made before any success show progress; a failure does not set mHasInit, so
        // it stays false after one.
        if (!mHasInit) {
            mView.showProgress();
        }
    }

    @Override
    public void requestSuccess(List<NeteastNewsSummary> data) {
        mHasInit = true;
        // A non-null but empty list still advances the offset by 20; only null leaves it
        // unchanged.
        if (data != null) {
            mStartPage += 20;
        }
        // load type: 1 after a refresh, 3 after loading more
        mView.updateNewsList(data, mIsRefresh ? DataLoadType.TYPE_REFRESH_SUCCESS : DataLoadType.TYPE_LOAD_MORE_SUCCESS);
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
    }

    @Override
    public void requestComplete() {
        super.requestComplete();
    }
}
