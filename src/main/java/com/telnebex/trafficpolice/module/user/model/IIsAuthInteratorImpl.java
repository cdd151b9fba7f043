/*
 * Asks the TRAFFIC_POLICE service, through isAuth, for a user's authentication state and details.
 * The result comes back as a list of UserInfo.
 */
package com.telnebex.trafficpolice.module.user.model;

import com.telnebex.trafficpolice.bean.UserInfo;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IIsAuthInteratorImpl implements IIsAuthInterator<List<UserInfo>> {

    @Override
    public Subscription isAuth(String userId, RequestCallback<List<UserInfo>> callback) {
        // userId is forwarded unchanged. The callback receives the list that UserInfoActivity
        // later reads.
        return RetrofitManager.request(RetrofitManager.getService(HostType.TRAFFIC_POLICE)
                .isAuth(RetrofitManager.CACHE_CONTROL, userId), callback);
    }
}
