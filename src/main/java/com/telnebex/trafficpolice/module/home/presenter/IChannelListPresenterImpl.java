/*
 * Presenter that fetches the channel list for pid once, in the constructor, passing itself as
 * callback and keeping the Subscription in mSubscription. beforeRequest shows progress until the
 * first success. requestSuccess records that the list has loaded, advances mStartPage and passes
 * the data to the view's updateVideoList. refreshData and loadMoreData do nothing, so mIsRefresh
 * stays true and results are always reported as TYPE_REFRESH_SUCCESS.
 */
package com.telnebex.trafficpolice.module.home.presenter;

import com.telnebex.trafficpolice.base.BasePresenterImpl;
import com.telnebex.trafficpolice.bean.Channel;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.home.model.IChannelListInterator;
import com.telnebex.trafficpolice.module.home.model.IChannelListInteratorImpl;
import com.telnebex.trafficpolice.module.home.view.IChannelListView;
import com.socks.library.KLog;

import java.util.List;

public class IChannelListPresenterImpl extends BasePresenterImpl<IChannelListView, List<Channel>>
        implements IVideoListPresenter {

    private boolean mHasInit;
    private IChannelListInterator<List<Channel>> mChannelListInterator;
    private boolean mIsRefresh = true;
    private int mStartPage;
    private String mId;
    private int mPid;

    public IChannelListPresenterImpl(IChannelListView view, int pid, int startPage) {
        super(view);
        mPid = pid;
        mStartPage = startPage;
        mChannelListInterator = new IChannelListInteratorImpl();
        mSubscription = mChannelListInterator.requestChannleList(this, pid);

    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        // mHasInit becomes true only in requestSuccess, so progress shows until a request first
        // succeeds.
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
    public void requestSuccess(List<Channel> data) {
        KLog.e("请求成功: ");
        System.out.println("请求成功:data.size()= " + data.size());

        mHasInit = true;
        if (data != null && data.size() > 0) {
            // Advances by 10 for each non-empty result. For example, startPage 20 becomes 30, and
            // an empty or null list keeps 20.
            mStartPage += 10;
        }

        mView.updateVideoList(data, mIsRefresh ? DataLoadType.TYPE_REFRESH_SUCCESS : DataLoadType.TYPE_LOAD_MORE_SUCCESS);
    }
}
