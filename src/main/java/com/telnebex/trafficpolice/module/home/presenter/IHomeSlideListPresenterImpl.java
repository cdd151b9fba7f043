/*
 * Presenter that requests the home slide list once, from either constructor, with itself as
 * callback. Success and error both reach the view's updateHomeSlideList; on error the data is null
 * and the type is a fail type. mIsRefresh selects refresh or load-more types. refreshData and
 * loadMoreData only change that state and mStartPage and send no request, so the reported type
 * depends on which of them ran last.
 */
package com.telnebex.trafficpolice.module.home.presenter;

import com.telnebex.trafficpolice.base.BasePresenterImpl;
import com.telnebex.trafficpolice.bean.HomeSlide;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.bean.VideoSummary;
import com.telnebex.trafficpolice.module.home.model.IHomeSlideListInterator;
import com.telnebex.trafficpolice.module.home.model.IHomeSlideListInteratorImpl;
import com.telnebex.trafficpolice.module.home.model.IVideoListInterator;
import com.telnebex.trafficpolice.module.home.view.IHomeSlideListView;
import com.socks.library.KLog;

import java.util.List;

public class IHomeSlideListPresenterImpl extends BasePresenterImpl<IHomeSlideListView, List<HomeSlide>>
        implements IHomeSlideListPresenter {

    private boolean mHasInit;
    private IVideoListInterator<List<VideoSummary>> mVideoListInterator;
    private IHomeSlideListInterator<List<HomeSlide>> mHomeSlideListInterator;

    private boolean mIsRefresh = true;
    private int mStartPage;
    private String mId;

    public IHomeSlideListPresenterImpl(IHomeSlideListView view) {
        super(view);
        mHomeSlideListInterator = new IHomeSlideListInteratorImpl();
        mSubscription = mHomeSlideListInterator.requestHomeSlideList(this);

    }
    public IHomeSlideListPresenterImpl() {
        super();
        mHomeSlideListInterator = new IHomeSlideListInteratorImpl();
        mSubscription = mHomeSlideListInterator.requestHomeSlideList(this);

    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        // mHasInit is set only in requestSuccess, so progress shows until the first successful
        // load.
        if (!mHasInit) {
            mView.showProgress();
        }
    }


    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // The view gets only the failure type, with null data: TYPE_LOAD_MORE_FAIL after
        // loadMoreData, otherwise TYPE_REFRESH_FAIL.
        mView.updateHomeSlideList(null, mIsRefresh ? DataLoadType.TYPE_REFRESH_FAIL : DataLoadType.TYPE_LOAD_MORE_FAIL);

    }

    @Override
    public void refreshData() {
        // Resets paging and the refresh flag only; the slide request takes no page, so nothing is
        // sent.
        mStartPage = 0;
        mIsRefresh = true;
    }

    @Override
    public void loadMoreData() {
        KLog.e("加载更多数据: " + mId + ";" + mStartPage);
        mIsRefresh = false;
    }

    @Override
    public void requestSuccess(List<HomeSlide> data) {
        mHasInit = true;
        if (data != null && data.size() > 0) {
            // Advances by 10 for each non-empty list. For example, 0 becomes 10 after one
            // non-empty result, and an empty list keeps it.
            mStartPage += 10;
        }

        mView.updateHomeSlideList(data, mIsRefresh ? DataLoadType.TYPE_REFRESH_SUCCESS : DataLoadType.TYPE_LOAD_MORE_SUCCESS);
    }

}
