/*
 * Presenter contract that adds nothing to BasePresenter.
 */
package com.telnebex.trafficpolice.module.news.presenter;

import com.telnebex.trafficpolice.base.BasePresenter;

public interface INewsDetailPresenter extends BasePresenter {

}
