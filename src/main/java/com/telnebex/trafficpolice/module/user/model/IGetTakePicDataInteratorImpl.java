/*
 * Loads the setup data for the violation-report form by calling getTakePicInitData on the
 * TRAFFIC_POLICE service through RetrofitManager.request.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.bean.ViolationReportData;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IGetTakePicDataInteratorImpl implements IGetTakePicDataInterator<List<ViolationReportData>> {

    @Override
    public Subscription getTakePicInitData(RequestCallback<List<ViolationReportData>> callback) {
        // Only CACHE_CONTROL is sent, so every call makes the same request.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .getTakePicInitData(RetrofitManager.CACHE_CONTROL), callback);
    }
}
