/*
 * Declares an asynchronous registration from username, password and verification code yzm,
 * reported through the callback.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 注册用户action
 */
public interface IRegistInterator<T> {
  Subscription regist(String username, String pwd, String yzm, RequestCallback<T> callback);
}
