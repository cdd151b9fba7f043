/*
 * View contract that INewsListPresenterImpl feeds after each successful request, passing the list
 * and a DataLoadType value.
 */
package com.telnebex.trafficpolice.module.news.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.NeteastNewsSummary;

import java.util.List;

public interface INewsListView extends BaseView {


    void updateNewsList(List<NeteastNewsSummary> neteastNewsSummaries, int loadType);
}
