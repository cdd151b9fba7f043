/*
 * Requests the channel list for the given pid from the OOXX host with the no-cache header; the
 * callback receives the list under "result" on the main thread, and the returned Subscription
 * cancels the call.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.bean.Channel;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IChannelListInteratorImpl implements IChannelListInterator<List<Channel>> {

    @Override
    public Subscription requestChannleList(RequestCallback<List<Channel>> callback, int pid) {
        return RetrofitManager.request(RetrofitManager.getService(HostType.OOXX)
                .getChannel(RetrofitManager.CACHE_CONTROL, pid), callback);
    }
}
