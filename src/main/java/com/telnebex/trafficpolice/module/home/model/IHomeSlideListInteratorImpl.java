/*
 * Requests the home slide list from the TRAFFIC_POLICE host with the no-cache header, taking no
 * parameters; the callback receives the list under "result" on the main thread, and the
 * Subscription allows cancelling.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.bean.HomeSlide;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IHomeSlideListInteratorImpl implements IHomeSlideListInterator<List<HomeSlide>> {

    @Override
    public Subscription requestHomeSlideList(RequestCallback<List<HomeSlide>> callback) {
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .getHomeSlideList(RetrofitManager.CACHE_CONTROL), callback);
    }
}
