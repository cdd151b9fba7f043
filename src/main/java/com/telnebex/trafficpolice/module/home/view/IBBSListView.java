/*
 * View contract receiving a loaded list of BBS items plus an int load type.
 */
package com.telnebex.trafficpolice.module.home.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.BBS;

import java.util.List;

public interface IBBSListView extends BaseView {
    void updateVideoList(List<BBS> bbsList, int loadType);
}
