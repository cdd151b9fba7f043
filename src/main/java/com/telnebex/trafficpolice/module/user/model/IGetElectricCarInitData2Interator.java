/*
 * Declares an asynchronous request, parameterised by action, for small-vehicle page-two
 * electronic-ID init data, returning an RxJava Subscription.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 获取电子证件-小型车辆P2初始化信息
 */
public interface IGetElectricCarInitData2Interator<T> {
    Subscription getElectricCarInitData2(RequestCallback<T> callback, String action);
}
