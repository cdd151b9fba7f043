package com.telnebex.trafficpolice.module.policepublic.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.OPList;

import java.util.List;

/**
 * 微警务列表View
 */
public interface IOPRecordListView extends BaseView {

  /**
   * hasNext is an int flag for whether another page of records follows; opList holds the current
   * page only.
   */
  void updateOPRecordList(List<OPList> opList, int hasNext);
}
