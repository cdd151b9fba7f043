package com.telnebex.trafficpolice.module.policepublic.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.TakePicRecord;

import java.util.List;

/**
 * 拍举列表View
 */
public interface ITakePicRecordListView extends BaseView {

  /**
   * hasNext is an int flag for whether more pages exist; takePicRecordList holds the records of
   * this load.
   */
  void updateTakePicRecordList(List<TakePicRecord> takePicRecordList, int hasNext);
}
