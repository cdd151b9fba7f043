/*
 * Requests the home navigation entries for the given cid from the TRAFFIC_POLICE host with the
 * no-cache header; the list under "result" reaches the callback on the main thread, and the
 * returned Subscription lets the caller cancel the call.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.bean.HomeNavigation;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IHomeNavigationListInteratorImpl implements IHomeNavigationListInterator<List<HomeNavigation>> {

    @Override
    public Subscription requestHomeNavigationList(RequestCallback<List<HomeNavigation>> callback, int cid) {
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .getHomeNavigationList(RetrofitManager.CACHE_CONTROL, cid), callback);
    }
}
