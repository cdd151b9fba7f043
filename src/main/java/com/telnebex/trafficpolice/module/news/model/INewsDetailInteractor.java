/*
 * Contract for requesting a news detail by post id; results go to the callback, and the returned
 * Subscription can cancel the request.
 */
package com.telnebex.trafficpolice.module.news.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface INewsDetailInteractor<T> {

    Subscription requestNewsDetail(RequestCallback<T> callback, String postId);
}
