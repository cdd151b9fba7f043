/*
 * View contract receiving a list of HomeSlide items along with an int load type.
 */
package com.telnebex.trafficpolice.module.home.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.HomeSlide;

import java.util.List;

public interface IHomeSlideListView extends BaseView {
    void updateHomeSlideList(List<HomeSlide> list,int loadType);
}
