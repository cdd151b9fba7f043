/*
 * Presenter contract adding refresh and load-more calls to BasePresenter.
 */
package com.telnebex.trafficpolice.module.news.presenter;

import com.telnebex.trafficpolice.base.BasePresenter;

public interface INewsListPresenter extends BasePresenter {

    void refreshData();

    void loadMoreData();

}
