/*
 * Declares an asynchronous password reset from username, new password and verification code yzm,
 * answered through callback.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 找回密码action
 */
public interface IRetrievePswInterator<T> {
  Subscription rePsw(String username, String pwd, String yzm, RequestCallback<T> callback);
}
