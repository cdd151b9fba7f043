package com.telnebex.trafficpolice.module.policepublic.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.BookRecord;

import java.util.List;

/**
 * 预约列表View
 */
public interface IBookRecordListView extends BaseView {

  /**
   * loadType is one of DataLoadType.TYPE_*: a refresh or a load-more, and whether it succeeded.
   */
  void updateBookRecordList(List<BookRecord> bookRecordList, int loadType);
}
