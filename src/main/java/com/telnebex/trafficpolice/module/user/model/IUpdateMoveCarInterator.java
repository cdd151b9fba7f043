/*
 * Declares an asynchronous update of a car's move-car plate number and phone, keyed by carId,
 * reporting through callback.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 修改挪车信息
 */
public interface IUpdateMoveCarInterator<T> {
    Subscription updateMoveCar(RequestCallback<T> callback, String carId, String pno, String phone);
}
