/*
 * Requests the picture list for pid from the OOXX host's getPicture with the no-cache header; the
 * list under "result" goes to the callback on the main thread, and the returned Subscription
 * cancels the call.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.bean.Pictrue;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IPictrueListInteratorImpl implements IPictrueListInterator<List<Pictrue>> {

    @Override
    public Subscription requestPictrueList(RequestCallback<List<Pictrue>> callback, int pid) {
        return RetrofitManager.request(RetrofitManager.getService(HostType.OOXX)
                .getPicture(RetrofitManager.CACHE_CONTROL, pid), callback);
    }
}
