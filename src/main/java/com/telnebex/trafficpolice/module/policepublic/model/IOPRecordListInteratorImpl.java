/*
 * Fetches one page of a user's records filtered by itemtype and ordered by sort, using getOPList
 * on the TRAFFIC_POLICE service and RetrofitManager.request.
 */
package com.telnebex.trafficpolice.module.policepublic.model;

import com.telnebex.trafficpolice.bean.OPList;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IOPRecordListInteratorImpl implements IOPRecordListInterator<List<OPList>> {

    @Override
    public Subscription requestOPList(RequestCallback<List<OPList>> callback, String userid, String itemtype,
                                      int page, String sort) {
        // The arguments go to getOPList in this order after CACHE_CONTROL. No argument is
        // validated before the call.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .getOPList(RetrofitManager.CACHE_CONTROL, userid, itemtype, page, sort), callback);
    }
}
