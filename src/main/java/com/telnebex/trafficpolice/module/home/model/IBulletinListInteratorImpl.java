/*
 * Requests one page of bulletins, chosen by startPage, from the TRAFFIC_POLICE host with the
 * no-cache header; the callback receives the list under "result" on the main thread, and the
 * returned Subscription lets the caller cancel it.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.bean.Bulletin;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IBulletinListInteratorImpl implements IBulletinListInterator<List<Bulletin>> {

    @Override
    public Subscription requstBulletinList(RequestCallback<List<Bulletin>> callback, int startPage) {
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .getBulletinList(RetrofitManager.CACHE_CONTROL, startPage), callback);
    }
}
