/*
 * Declares an asynchronous request for electronic-ID init data of type nType, returning a
 * cancellable RxJava Subscription.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 获取电子证件初始化信息
 */
public interface IGetElectricIdInitDataInterator<T> {
    Subscription getElectricIdInitData(RequestCallback<T> callback, String nType);
}
