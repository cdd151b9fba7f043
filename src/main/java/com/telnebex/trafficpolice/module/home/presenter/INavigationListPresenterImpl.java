/*
 * Presenter for the home navigation list of mType, passing itself as callback and keeping the
 * latest Subscription in mSubscription. Results and errors both reach updateHomeNavigationList,
 * with null data on error, and mIsRefresh picks between the refresh and load-more types.
 * loadMoreData sends nothing and only sets mIsRefresh to false, so load-more types appear only for
 * a reply that arrives after it.
 */
package com.telnebex.trafficpolice.module.home.presenter;

import com.telnebex.trafficpolice.base.BasePresenterImpl;
import com.telnebex.trafficpolice.bean.HomeNavigation;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.home.model.IHomeNavigationListInterator;
import com.telnebex.trafficpolice.module.home.model.IHomeNavigationListInteratorImpl;
import com.telnebex.trafficpolice.module.home.view.IHomeNavigationListView;
import com.socks.library.KLog;

import java.util.List;

/**
 * Requests the navigation list for type at construction and again on each refresh.
 */
public class INavigationListPresenterImpl extends BasePresenterImpl<IHomeNavigationListView, List<HomeNavigation>>
        implements INavigationListPresenter {

    private boolean mHasInit;
    private IHomeNavigationListInterator<List<HomeNavigation>> mHomeNavigationListInterator;

    private boolean mIsRefresh = true;
    private int mStartPage;
    private String mId;
    private int mType;

    public INavigationListPresenterImpl(IHomeNavigationListView view, int type) {
        super(view);
        // Stored so refreshData can repeat the request for the same type.
        mType = type;
        mHomeNavigationListInterator = new IHomeNavigationListInteratorImpl();
        mSubscription = mHomeNavigationListInterator.requestHomeNavigationList(this,  type);

    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        // mHasInit is set only in requestSuccess, so progress shows until the first success,
        // including retries after an error.
        if (!mHasInit) {
            mView.showProgress();
        }
    }


    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Sends null data with TYPE_REFRESH_FAIL, or TYPE_LOAD_MORE_FAIL after loadMoreData has
        // cleared mIsRefresh.
        mView.updateHomeNavigationList(null, mIsRefresh ? DataLoadType.TYPE_REFRESH_FAIL : DataLoadType.TYPE_LOAD_MORE_FAIL);
    }

    @Override
    public void refreshData() {
        // mStartPage is reset, but only mType goes into the request.
        mStartPage = 0;
        mIsRefresh = true;
        mSubscription = mHomeNavigationListInterator.requestHomeNavigationList(this, mType);
    }

    @Override
    public void loadMoreData() {
        KLog.e("加载更多数据: " + mId + ";" + mStartPage);
        mIsRefresh = false;
    }

    @Override
    public void requestSuccess(List<HomeNavigation> data) {
        mHasInit = true;
        if (data != null && data.size() > 0) {
            // Advances by 10 per non-empty list. For example, 10 becomes 20, while an empty list
            // leaves 10.
            mStartPage += 10;
        }

        mView.updateHomeNavigationList(data, mIsRefresh ? DataLoadType.TYPE_REFRESH_SUCCESS : DataLoadType.TYPE_LOAD_MORE_SUCCESS);
    }

}
