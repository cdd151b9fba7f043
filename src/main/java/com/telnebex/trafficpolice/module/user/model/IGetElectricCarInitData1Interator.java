/*
 * Declares an asynchronous request for the small-vehicle page-one electronic-ID init data,
 * returning a cancellable RxJava Subscription.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 获取电子证件-小型车辆P1初始化信息
 */
public interface IGetElectricCarInitData1Interator<T> {
    Subscription getElectricCarInitData1(RequestCallback<T> callback);
}
