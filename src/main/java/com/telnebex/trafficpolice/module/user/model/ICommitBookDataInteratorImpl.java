/*
 * Submits a booking by passing the ten form fields to the TRAFFIC_POLICE service's commitBookData.
 * The resulting call goes to RetrofitManager.request, and its List<CommonEntity> result reaches
 * the callback.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class ICommitBookDataInteratorImpl implements ICommitBookDataInterator<List<CommonEntity>> {

    @Override
    public Subscription commitBookData(String userid, String place, String date, String name, String mobile,
                                       String cardid, String address, String enterprise, String model, String vin,
                                       RequestCallback<List<CommonEntity>> callback) {
        // Every field is a String, so a swapped argument still compiles. The order must match
        // commitBookData exactly. The fields are not checked here, so empty or null values go
        // through as given.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .commitBookData(RetrofitManager.CACHE_CONTROL,
                        userid, place, date, name, mobile, cardid, address, enterprise, model, vin), callback);
    }
}
