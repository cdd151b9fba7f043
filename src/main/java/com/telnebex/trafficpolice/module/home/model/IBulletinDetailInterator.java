/*
 * Requests bulletin detail for a cid, reporting to the callback and returning an rx Subscription
 * that can be unsubscribed.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface IBulletinDetailInterator <T>{
    Subscription requstBulletinDetail(RequestCallback<T> callback, int cid);

}
