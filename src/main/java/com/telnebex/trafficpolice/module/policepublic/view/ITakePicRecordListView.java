package com.telnebex.trafficpolice.module.policepublic.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.TakePicRecord;

import java.util.List;

/**
 * 拍举列表View
 */
public interface ITakePicRecordListView extends BaseView {

  /**
   * loadType is one of DataLoadType.TYPE_*: a refresh or a load-more, and whether it succeeded;
   * takePicRecordList holds the records of this load.
   */
  void updateTakePicRecordList(List<TakePicRecord> takePicRecordList, int loadType);
}
