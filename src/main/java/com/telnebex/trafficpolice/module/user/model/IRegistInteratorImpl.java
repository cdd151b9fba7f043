/*
 * Registers an account by sending the username, password and verification code yzm to regist on
 * the TRAFFIC_POLICE service.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IRegistInteratorImpl implements IRegistInterator<List<CommonEntity>> {

    @Override
    public Subscription regist(String username, String pwd, String yzm, RequestCallback<List<CommonEntity>> callback) {
        // The three strings go to regist in this order after CACHE_CONTROL. Nothing here checks
        // them.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .regist(RetrofitManager.CACHE_CONTROL, username, pwd, yzm), callback);
    }
}
