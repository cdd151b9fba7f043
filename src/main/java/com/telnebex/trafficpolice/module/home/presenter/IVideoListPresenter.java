/*
 * Presenter contract adding refresh and load-more actions to BasePresenter.
 */
package com.telnebex.trafficpolice.module.home.presenter;

import com.telnebex.trafficpolice.base.BasePresenter;

public interface IVideoListPresenter extends BasePresenter {

    void refreshData();

    void loadMoreData();
}
