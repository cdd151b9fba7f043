/*
 * Loads one page of news summaries by building the getNewsList call on its own HostType service,
 * not TRAFFIC_POLICE, and returning the Subscription from RetrofitManager.request.
 */
package com.telnebex.trafficpolice.module.news.model;

import com.telnebex.trafficpolice.bean.NeteastNewsSummary;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.HostType;
import com.telnebex.trafficpolice.http.RetrofitManager;

import java.util.List;

import rx.Subscription;

public class INewsListInteractorImpl implements INewsListInteractor<List<NeteastNewsSummary>> {

    @Override
    public Subscription requestNewsList(RequestCallback<List<NeteastNewsSummary>> callback, String newsType,
                                        String newsId, int startPage) {
        // Unlike the traffic-police interactors, this one passes newsId to RetrofitManager.request
        // as well as to getNewsList.
        return RetrofitManager.request(RetrofitManager.getService(HostType.NETEASE_NEWS_VIDEO)
                .getNewsList(RetrofitManager.CACHE_CONTROL, newsType, newsId, startPage), newsId, callback);
    }
}
