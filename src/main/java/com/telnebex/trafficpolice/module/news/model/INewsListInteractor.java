/*
 * Contract for requesting a news list by type, id and start offset, with results sent to the
 * callback.
 */
package com.telnebex.trafficpolice.module.news.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface INewsListInteractor<T> {

    Subscription requestNewsList(RequestCallback<T> callback, String newsType, String newsId, int startPage);
}
