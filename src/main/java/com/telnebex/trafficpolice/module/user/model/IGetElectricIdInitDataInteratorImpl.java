/*
 * Loads the setup data for an electronic-licence form, chosen by nType. It calls
 * getElectricIdInitData on the TRAFFIC_POLICE service via RetrofitManager.request.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.bean.ElectricIdInitData;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IGetElectricIdInitDataInteratorImpl implements IGetElectricIdInitDataInterator<List<ElectricIdInitData>> {

    @Override
    public Subscription getElectricIdInitData(RequestCallback<List<ElectricIdInitData>> callback, String nType) {
        // nType is forwarded unchanged. Its accepted values are defined by the service, not here.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .getElectricIdInitData(RetrofitManager.CACHE_CONTROL, nType), callback);
    }
}
