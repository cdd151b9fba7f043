/*
 * View contract that builds a view pager from rows of NewsChannelTable in the greendao package and
 * has a separate call to set up RxBus events.
 */
package com.telnebex.trafficpolice.module.news.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.greendao.NewsChannelTable;

import java.util.List;

public interface INewsView extends BaseView {

    void initViewPager(List<NewsChannelTable> newsChannelTableList);

    void initRxBusEvent();

}
