/*
 * Requests one page of videos for a string pid from startPage, reporting to the callback and
 * returning an rx Subscription that can be unsubscribed.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface IVideoListInterator <T>{
    Subscription requestVideoList(RequestCallback<T> callback, String pid, int startPage);

}
