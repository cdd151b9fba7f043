/*
 * Requests a verification code for a phone number by calling verifycode on the TRAFFIC_POLICE
 * service through RetrofitManager.request.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IGetVeriCodeInteratorImpl implements IGetVeriCodeInterator<List<CommonEntity>> {

    @Override
    public Subscription getVeriCode(String phone, RequestCallback<List<CommonEntity>> callback) {
        // The phone is not checked here. Callers can use CommonUtil.isMobileNO first.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .verifycode(RetrofitManager.CACHE_CONTROL, phone), callback);
    }
}
