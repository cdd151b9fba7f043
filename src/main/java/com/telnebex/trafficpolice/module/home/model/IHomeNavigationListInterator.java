/*
 * Requests the home navigation list for a cid, reporting to the callback and returning an rx
 * Subscription that can be unsubscribed.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface IHomeNavigationListInterator <T>{
    Subscription requestHomeNavigationList(RequestCallback<T> callback, int cid);

}
