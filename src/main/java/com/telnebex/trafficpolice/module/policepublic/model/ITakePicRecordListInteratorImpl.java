/*
 * Fetches one page of a user's photo-report records, using getTakePicList on the TRAFFIC_POLICE
 * service run through RetrofitManager.request.
 */
package com.telnebex.trafficpolice.module.policepublic.model;

import com.telnebex.trafficpolice.bean.TakePicRecord;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class ITakePicRecordListInteratorImpl implements ITakePicRecordListInterator<List<TakePicRecord>> {

    @Override
    public Subscription requesTakePicRecorList(RequestCallback<List<TakePicRecord>> callback, String userid, int page) {
        // The Subscription is returned unchanged so the caller can cancel the request. The page
        // number is forwarded as given.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .getTakePicList(RetrofitManager.CACHE_CONTROL, userid, page), callback);
    }
}
