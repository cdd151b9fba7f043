/*
 * Presents a paged take-pic record list, passing itself as the RequestCallback to its own
 * ITakePicRecordListInteratorImpl, which the constructor uses to fetch the given page at once.
 * Results and failures both reach ITakePicRecordListView.updateTakePicRecordList. refreshData
 * resets to page 1, loadMoreData continues from mStartPage, and mIsRefresh decides which load type
 * the view sees.
 */
package com.telnebex.trafficpolice.module.policepublic.presenter;

import com.telnebex.trafficpolice.base.BasePresenterImpl;
import com.telnebex.trafficpolice.bean.TakePicRecord;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.policepublic.model.ITakePicRecordListInterator;
import com.telnebex.trafficpolice.module.policepublic.model.ITakePicRecordListInteratorImpl;
import com.telnebex.trafficpolice.module.policepublic.view.ITakePicRecordListView;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.socks.library.KLog;

import java.util.List;

public class ITakePicRecordListPresenterImpl extends BasePresenterImpl<ITakePicRecordListView, List<TakePicRecord>> implements ITakePicRecordListPresenter {
    /**
     * Page for the next request; it starts from the constructor argument and refreshData resets it
     * to 1.
     */
    private int mStartPage = 1;
    private boolean mIsRefresh = true;

    private ITakePicRecordListInterator<List<TakePicRecord>> mITakePicRecordListInterator;
    private boolean mHasInit;
    private String mSort;
    private String itemtype;

    public ITakePicRecordListPresenterImpl(ITakePicRecordListView view, String userid, int page) {
        super(view);
        mStartPage = page;
        mITakePicRecordListInterator = new ITakePicRecordListInteratorImpl();
        mSubscription = mITakePicRecordListInterator.requesTakePicRecorList(this, userid, page);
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
        // On failure the view still gets a call, with a null list and the fail type for the last
        // kind of request.
        mView.updateTakePicRecordList(null, mIsRefresh ? DataLoadType.TYPE_REFRESH_FAIL : DataLoadType.TYPE_LOAD_MORE_FAIL);
    }

    @Override
    public void refreshData() {
        mStartPage = 1;
        mIsRefresh = true;
        mSubscription = mITakePicRecordListInterator.requesTakePicRecorList(this, SpUtil.readString("userid"), mStartPage);
    }

    @Override
    public void loadMoreData() {
        KLog.e("加载更多数据: ;" + mStartPage);
        // Marks the coming result as load-more; refreshData sets it back to true.
        mIsRefresh = false;
        mSubscription = mITakePicRecordListInterator.requesTakePicRecorList(this, SpUtil.readString("userid"), mStartPage);
    }

    @Override
    public void requestSuccess(List<TakePicRecord> data) {
        mHasInit = true;
        if (data != null && data.size() > 0) {
            // For example, page 1 returning five records moves this to 2; a null or empty result
            // leaves it at 1.
            mStartPage++;
        }
        // load type: 1 after a refresh, 3 after loading more
        mView.updateTakePicRecordList(data, mIsRefresh ? DataLoadType.TYPE_REFRESH_SUCCESS : DataLoadType.TYPE_LOAD_MORE_SUCCESS);
    }
}
