/*
 * Presenter contract for the OP record list, adding refresh and load-more calls.
 */
package com.telnebex.trafficpolice.module.policepublic.presenter;

import com.telnebex.trafficpolice.base.BasePresenter;

public interface IOPRecordListPresenter  extends BasePresenter{
    void refreshData();

    void loadMoreData();
}
