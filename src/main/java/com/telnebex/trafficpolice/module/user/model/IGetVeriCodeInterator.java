/*
 * Declares an asynchronous request sending a verification code to phone, reporting through the
 * callback.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 获取手机验证码
 */
public interface IGetVeriCodeInterator<T> {
  Subscription getVeriCode(String phone, RequestCallback<T> callback);
}
