/*
 * Contract for submitting an electronic licence record: twenty string fields followed by a
 * callback typed by T.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.callback.RequestCallback;

import rx.Subscription;

/**
 * 提交电子证件（驾驶证、行驶证、电动车行驶证）信息；licensetype 不用的字段传 null
 */
public interface ICommitElectricIdDataInterator<T> {
    /**
     * All twenty parameters share one type, so callers must keep this exact order. Any fields that
     * don't apply to the chosen licensetype are passed as null.
     */
    Subscription commitElectricIdData(String userid, String licensetype, String hphm, String hpzl, String brand,
                                      String type, String color, String idnumber, String enginenum, String vin,
                                      String validtime, String name, String cardid, String drivingtype,
                                      String firsttime, String validtimeend, String carnumber, String elenum,
                                      String addtime, String model, RequestCallback<T> callback);
}
