/*
 * Declares an asynchronous query of whether userId is verified, answered through the callback.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 是否已认证
 */
public interface IIsAuthInterator<T> {
    Subscription isAuth(String userId,RequestCallback<T> callback);
}
