/*
 * Requests one page of the bulletin list, reporting to the callback and returning an rx
 * Subscription that can be unsubscribed.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface IBulletinListInterator <T>{
    Subscription requstBulletinList(RequestCallback<T> callback, int startPage);

}
