/*
 * Requests config entries for a version string, reporting to the callback and returning an rx
 * Subscription that can be unsubscribed.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface IVideoConfigInterator <T>{
    Subscription requestConfigList(RequestCallback<T> callback, String config);

}
