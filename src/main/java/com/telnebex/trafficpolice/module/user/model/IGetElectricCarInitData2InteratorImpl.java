/*
 * Loads the second set of setup data for the electric-vehicle forms. The action string selects
 * what to fetch, and the request goes through RetrofitManager.request.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.bean.ElectricCarInitData2;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IGetElectricCarInitData2InteratorImpl
        implements IGetElectricCarInitData2Interator<List<ElectricCarInitData2>> {

    @Override
    public Subscription getElectricCarInitData2(RequestCallback<List<ElectricCarInitData2>> callback, String action) {
        // action is forwarded to getElectricCarInitData2 as given, with no check for null or
        // empty.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .getElectricCarInitData2(RetrofitManager.CACHE_CONTROL, action), callback);
    }
}
