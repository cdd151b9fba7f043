/*
 * Requests the BBS list through the OOXX host's NewsService with the no-cache header, returning
 * the Subscription so the caller can cancel it; the callback gets the list found under "result" on
 * the main thread.
 */
package com.telnebex.trafficpolice.module.home.model;

import com.telnebex.trafficpolice.bean.BBS;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class IBBSListInteratorImpl implements IBBSListInterator<List<BBS>> {

    @Override
    public Subscription requestBBSList(RequestCallback<List<BBS>> callback, int cid) {
        return RetrofitManager.request(RetrofitManager.getService(HostType.OOXX)
                .getBBS(RetrofitManager.CACHE_CONTROL), callback);
    }
}
