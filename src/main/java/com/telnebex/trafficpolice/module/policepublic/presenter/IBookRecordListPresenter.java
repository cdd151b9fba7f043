/*
 * Presenter contract for the book record list, adding refresh and load-more calls.
 */
package com.telnebex.trafficpolice.module.policepublic.presenter;

import com.telnebex.trafficpolice.base.BasePresenter;

public interface IBookRecordListPresenter  extends BasePresenter{
    void refreshData();

    void loadMoreData();
}
