/*
 * Presenter contract adding a single channel-database call to BasePresenter.
 */
package com.telnebex.trafficpolice.module.news.presenter;

import com.telnebex.trafficpolice.base.BasePresenter;

public interface INewsPresenter extends BasePresenter {
    void operateChannelDb();
}
