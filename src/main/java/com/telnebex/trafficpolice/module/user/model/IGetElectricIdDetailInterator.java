/*
 * Declares an asynchronous request for one electronic ID's details by vSortNo, delivered through
 * the callback.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 获取电子证件详情信息
 */
public interface IGetElectricIdDetailInterator<T> {
    Subscription getElectricIdDetail(RequestCallback<T> callback, String vSortNo);
}
