/*
 * Declares an asynchronous request for photo-report init data, delivering the result through the
 * callback as T.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 获取拍举非现场违法初始化信息
 */
public interface IGetTakePicDataInterator<T> {
    Subscription getTakePicInitData(RequestCallback<T> callback);
}
