/*
 * Contract for a channel database operation that reports through a callback and returns a
 * cancellable Subscription.
 */
package com.telnebex.trafficpolice.module.news.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface INewsInteractor<T> {

    Subscription operateChannelDb(RequestCallback<T> callback);

}
