/*
 * Contract for requesting one page of book records for a user id; IBookRecordListPresenterImpl
 * counts pages from 1.
 */
package com.telnebex.trafficpolice.module.policepublic.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface IBookRecordListInterator<T> {
    Subscription requestBookRecorList(RequestCallback<T> callback, String userid, int page);
}
