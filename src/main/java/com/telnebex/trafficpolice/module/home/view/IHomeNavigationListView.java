/*
 * View contract through which a presenter hands over HomeNavigation items together with an int
 * load type.
 */
package com.telnebex.trafficpolice.module.home.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.HomeNavigation;

import java.util.List;

public interface IHomeNavigationListView extends BaseView {
     void updateHomeNavigationList(List<HomeNavigation> list, int loadType);
}
