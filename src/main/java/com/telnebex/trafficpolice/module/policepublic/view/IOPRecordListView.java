package com.telnebex.trafficpolice.module.policepublic.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.OPList;

import java.util.List;

/**
 * 微警务列表View
 */
public interface IOPRecordListView extends BaseView {

  /**
   * loadType is one of DataLoadType.TYPE_*: a refresh or a load-more, and whether it succeeded;
   * opList holds the current page only.
   */
  void updateOPRecordList(List<OPList> opList, int loadType);
}
