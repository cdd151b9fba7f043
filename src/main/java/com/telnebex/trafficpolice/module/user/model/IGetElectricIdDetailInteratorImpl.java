/*
 * Fetches the details of one electronic licence identified by vSortNo. It calls
 * getElectricIdDetail on the TRAFFIC_POLICE service through RetrofitManager.request.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.bean.ElectricIdInDetail;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IGetElectricIdDetailInteratorImpl implements IGetElectricIdDetailInterator<List<ElectricIdInDetail>> {

    @Override
    public Subscription getElectricIdDetail(RequestCallback<List<ElectricIdInDetail>> callback, String vSortNo) {
        // vSortNo is passed along unchecked. The result arrives as a list through the callback.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .getElectricIdDetail(RetrofitManager.CACHE_CONTROL, vSortNo), callback);
    }
}
