/*
 * Requests the picture list for a pid, reporting to the callback and returning an rx Subscription
 * that can be unsubscribed.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface IPictrueListInterator<T> {
    Subscription requestPictrueList(RequestCallback<T> callback, int pid);

}
