/*
 * Contract for requesting one page of OP records, taking a user id, an item type and a sort string
 * besides the page.
 */
package com.telnebex.trafficpolice.module.policepublic.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

public interface IOPRecordListInterator<T> {
    Subscription requestOPList(RequestCallback<T> callback,String userid,String itemtype,int page,String sort);
}
