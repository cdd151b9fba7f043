/*
 * Loads the first set of setup data for the electric-vehicle forms. It builds
 * getElectricCarInitData1 on the TRAFFIC_POLICE service and runs it through
 * RetrofitManager.request.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.bean.ElectricCarInitData1;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IGetElectricCarInitData1InteratorImpl
        implements IGetElectricCarInitData1Interator<List<ElectricCarInitData1>> {

    @Override
    public Subscription getElectricCarInitData1(RequestCallback<List<ElectricCarInitData1>> callback) {
        // This call takes no parameters besides CACHE_CONTROL, so every call issues the same
        // request.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .getElectricCarInitData1(RetrofitManager.CACHE_CONTROL), callback);
    }
}
