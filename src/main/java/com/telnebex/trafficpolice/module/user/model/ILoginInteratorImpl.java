/*
 * Sends a username and password to the TRAFFIC_POLICE service's login call and returns the
 * Subscription from RetrofitManager.request.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class ILoginInteratorImpl implements ILoginInterator<List<CommonEntity>> {

    @Override
    public Subscription login(String username, String password, RequestCallback<List<CommonEntity>> callback) {
        // Both credentials are passed through exactly as given, with no trimming or checks.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .login(RetrofitManager.CACHE_CONTROL, username, password), callback);
    }
}
