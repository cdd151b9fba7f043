/*
 * Submits an electronic licence record by forwarding all twenty fields to commitElectricIdData on
 * the TRAFFIC_POLICE service. The call then goes through RetrofitManager.request with the
 * callback, and the returned Subscription is the caller's cancel handle.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class ICommitElectricIdDataInteratorImpl implements ICommitElectricIdDataInterator<List<CommonEntity>> {

    @Override
    public Subscription commitElectricIdData(String userid, String licensetype, String hphm, String hpzl, String brand,
                                             String type, String color, String idnumber, String enginenum, String vin,
                                             String validtime, String name, String cardid, String drivingtype,
                                             String firsttime, String validtimeend, String carnumber, String elenum,
                                             String addtime, String model, RequestCallback<List<CommonEntity>> callback) {
        // Every value is a String in one long positional list, so the compiler won't catch a
        // reordering. Keep this order in step with both the interface and the service method. Null
        // fields are forwarded untouched, with no checking here.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .commitElectricIdData(RetrofitManager.CACHE_CONTROL,
                        userid, licensetype, hphm, hpzl, brand, type, color, idnumber, enginenum, vin, validtime,
                        name, cardid, drivingtype, firsttime, validtimeend, carnumber, elenum, addtime, model), callback);
    }
}
