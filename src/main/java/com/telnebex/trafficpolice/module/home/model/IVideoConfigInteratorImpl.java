/*
 * Requests the config list for the given config string from the OOXX host with the no-cache
 * header; the callback receives the list under "result" on the main thread, and the Subscription
 * can cancel it.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.bean.Config;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IVideoConfigInteratorImpl implements IVideoConfigInterator<List<Config>> {

    @Override
    public Subscription requestConfigList(RequestCallback<List<Config>> callback, String config) {
        return RetrofitManager.request(RetrofitManager.getService(HostType.OOXX)
                .getConfig(RetrofitManager.CACHE_CONTROL, config), callback);
    }
}
