package com.telnebex.trafficpolice.base;

/**
 * MVP 中 Presenter 的公共接口
 */
public interface BasePresenter {

    /**
     * BasePresenterImpl gives this an empty default.
     */
    void onResume();

    /**
     * 页面销毁时调用，取消未完成的请求
     */
    void onDestroy();
}
