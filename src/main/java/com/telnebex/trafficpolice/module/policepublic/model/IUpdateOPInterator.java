/*
 * Contract for an OP update call; unlike the list interators, it takes the callback last among its
 * eight parameters.
 */
package com.telnebex.trafficpolice.module.policepublic.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface IUpdateOPInterator<T> {
    Subscription updateOP(String userId, int op, int businessId, String speak, String num, String time,String address, RequestCallback<T> callback);
}
