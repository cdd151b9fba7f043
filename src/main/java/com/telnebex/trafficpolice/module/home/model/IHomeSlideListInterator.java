/*
 * Requests the home slide list with no arguments, reporting to the callback and returning an rx
 * Subscription that can be unsubscribed.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface IHomeSlideListInterator <T>{
    Subscription requestHomeSlideList(RequestCallback<T> requestCallback);
}
