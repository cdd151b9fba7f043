/*
 * View contract receiving a list of Bulletin items and an int load type, both through
 * requestBulletinList.
 */
package com.telnebex.trafficpolice.module.home.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.Bulletin;

import java.util.List;

public interface IBulletinListView extends  BaseView {
    void requestBulletinList(List<Bulletin> list, int loadType);
}
