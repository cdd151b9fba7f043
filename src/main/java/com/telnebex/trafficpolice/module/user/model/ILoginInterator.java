/*
 * Declares an asynchronous login with username and password, returning a Subscription that cancels
 * it.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 登录action
 */
public interface ILoginInterator<T> {
  Subscription login(String username, String password, RequestCallback<T> callback);
}
