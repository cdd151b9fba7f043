/*
 * Contract for requesting one page of take-pic records for a user id, with results going to the
 * callback.
 */
package com.telnebex.trafficpolice.module.policepublic.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface ITakePicRecordListInterator<T> {
    Subscription requesTakePicRecorList(RequestCallback<T> callback,String userid,int page);
}
