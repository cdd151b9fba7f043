/*
 * Shared presenter behaviour: it keeps the view to report to and the Subscription of the running
 * request, hides progress on completion or on error (then shows the error text as a toast), and
 * unsubscribes a still-active request in onDestroy; requestSuccess is left to subclasses.
 */
package com.telnebex.trafficpolice.base;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * Presenter 基类：持有 View 和当前请求的 Subscription，作为请求的回调
 */
public abstract class BasePresenterImpl<V extends BaseView, T> implements BasePresenter, RequestCallback<T> {

    protected V mView;
    protected Subscription mSubscription;

    public BasePresenterImpl(V view) {
        mView = view;
    }

    public BasePresenterImpl() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void beforeRequest() {
    }

    @Override
    public void requestError(String msg) {
        mView.hideProgress();
        mView.toast(msg);
    }

    @Override
    public void requestComplete() {
        mView.hideProgress();
    }
}
