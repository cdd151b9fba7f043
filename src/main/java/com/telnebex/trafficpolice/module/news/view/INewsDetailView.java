/*
 * View contract that receives one NeteastNewsDetail through initNewsDetail.
 */
package com.telnebex.trafficpolice.module.news.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.NeteastNewsDetail;

public interface INewsDetailView extends BaseView {

    void initNewsDetail(NeteastNewsDetail neteastNewsDetail);
}
