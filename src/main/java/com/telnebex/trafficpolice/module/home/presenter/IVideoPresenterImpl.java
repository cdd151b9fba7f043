/*
 * Presenter that asks the view to set up its pager, then requests the config list with the version
 * string "1.0" and itself as callback, storing the Subscription in mSubscription. beforeRequest
 * shows progress while mHasInit is false. requestSuccess only logs the number of entries; it
 * neither sets mHasInit nor passes the data to the view.
 */
package com.telnebex.trafficpolice.module.home.presenter;

import com.telnebex.trafficpolice.base.BasePresenterImpl;
import com.telnebex.trafficpolice.bean.Config;
import com.telnebex.trafficpolice.module.home.model.IVideoConfigInterator;
import com.telnebex.trafficpolice.module.home.model.IVideoConfigInteratorImpl;
import com.telnebex.trafficpolice.module.home.view.IVideoView;
import com.socks.library.KLog;

import java.util.List;

public class IVideoPresenterImpl extends BasePresenterImpl<IVideoView, List<Config>>
        implements IVideoPresenter {

    private boolean mHasInit;
    private IVideoConfigInterator<List<Config>> mVideoConfigInterator;

    public IVideoPresenterImpl(IVideoView view) {
        super(view);
        // Runs before the request is issued, so the pager is set up before any request callback
        // reaches the view.
        mView.initViewPager();
        mVideoConfigInterator = new IVideoConfigInteratorImpl();
        mSubscription = mVideoConfigInterator.requestConfigList(this, "1.0");



    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        if (!mHasInit) {
            // Nothing here sets mHasInit, so progress shows for every request.
            mView.showProgress();
        }
    }


    @Override
    public void requestSuccess(List<Config> data) {
        KLog.e("请求成功: ");
        System.out.println("请求成功:data.size()= " + data.size());
    }

}
