/*
 * Presenter contract with no methods beyond BasePresenter.
 */
package com.telnebex.trafficpolice.module.home.presenter;

import com.telnebex.trafficpolice.base.BasePresenter;

public interface IVideoPlayPresenter extends BasePresenter {

}
