/*
 * Requests the channel list for a pid, reporting to the callback and returning an rx Subscription
 * that can be unsubscribed.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface IChannelListInterator <T>{
    Subscription requestChannleList(RequestCallback<T> callback, int pid);

}
