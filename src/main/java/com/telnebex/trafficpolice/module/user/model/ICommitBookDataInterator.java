/*
 * Contract for submitting a booking: ten string fields plus a callback typed by T, answered with
 * an RxJava Subscription.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 提交电动车上牌预约
 */
public interface ICommitBookDataInterator<T> {
    /**
     * Here the callback comes last, unlike the list interactors, where it comes first.
     */
    Subscription commitBookData(String userid, String place, String date, String name, String mobile, String cardid,
                                String address, String enterprise, String model, String vin, RequestCallback<T> callback);
}
