/*
 * Presenter that fetches the BBS list for pid once, in the constructor, passing itself as the
 * request callback and keeping the Subscription in mSubscription. beforeRequest shows progress
 * until the first success. requestSuccess marks the list as loaded, advances mStartPage and hands
 * the data to the view. refreshData and loadMoreData do nothing, so mIsRefresh stays true and
 * every result is reported as a refresh.
 */
package com.telnebex.trafficpolice.module.home.presenter;

import com.telnebex.trafficpolice.base.BasePresenterImpl;
import com.telnebex.trafficpolice.bean.BBS;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.home.model.IBBSListInterator;
import com.telnebex.trafficpolice.module.home.model.IBBSListInteratorImpl;
import com.telnebex.trafficpolice.module.home.view.IBBSListView;
import com.socks.library.KLog;

import java.util.List;

public class IBBSListPresenterImpl extends BasePresenterImpl<IBBSListView, List<BBS>>
        implements IVideoListPresenter {

    private boolean mHasInit;
    private IBBSListInterator<List<BBS>> mBBSListInterator;
    private boolean mIsRefresh = true;
    private int mStartPage;
    private String mId;
    private int mPid;

    public IBBSListPresenterImpl(IBBSListView view, int pid, int startPage) {
        super(view);
        mPid = pid;
        mStartPage = startPage;
        mBBSListInterator = new IBBSListInteratorImpl();
        mSubscription = mBBSListInterator.requestBBSList(this, pid);

    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        // mHasInit is set only in requestSuccess, so progress shows for every request before the
        // first success, including retries after an error.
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
    public void requestSuccess(List<BBS> data) {
        KLog.e("请求成功: ");
        System.out.println("请求成功:data.size()= " + data.size());

        mHasInit = true;
        if (data != null && data.size() > 0) {
            // Advances by 10 per non-empty result. For example, startPage 0 becomes 10 after one
            // non-empty list, while an empty list leaves it unchanged.
            mStartPage += 10;
        }

        mView.updateVideoList(data, mIsRefresh ? DataLoadType.TYPE_REFRESH_SUCCESS : DataLoadType.TYPE_LOAD_MORE_SUCCESS);
    }
}
