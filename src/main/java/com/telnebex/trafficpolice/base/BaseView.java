package com.telnebex.trafficpolice.base;

/**
 * MVP 中 View 的公共接口
 */
public interface BaseView {

    void showProgress();

    void hideProgress();

    void toast(String msg);

    /**
     * BaseActivity and BaseFragment both show this as a toast.
     */
    void snackbar(String msg);
}
