/*
 * Fetches one page of a user's booking records by building getBookList on the TRAFFIC_POLICE
 * service and handing it, with the callback, to RetrofitManager.request.
 */
package com.telnebex.trafficpolice.module.policepublic.model;

import com.telnebex.trafficpolice.bean.BookRecord;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IBookRecordListInteratorImpl implements IBookRecordListInterator<List<BookRecord>> {

    @Override
    public Subscription requestBookRecorList(RequestCallback<List<BookRecord>> callback, String userid, int page) {
        // The returned Subscription is the caller's handle for cancelling the request. Neither
        // userid nor page is checked here.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .getBookList(RetrofitManager.CACHE_CONTROL, userid, page), callback);
    }
}
