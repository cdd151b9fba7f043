/*
 * View contract receiving a loaded list of Pictrue items plus an int load type.
 */
package com.telnebex.trafficpolice.module.home.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.Pictrue;

import java.util.List;

public interface IPictrueListView extends BaseView {
    void updateVideoList(List<Pictrue> pictrues, int loadType);
}
