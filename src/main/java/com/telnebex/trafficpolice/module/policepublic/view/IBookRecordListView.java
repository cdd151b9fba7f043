package com.telnebex.trafficpolice.module.policepublic.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.BookRecord;

import java.util.List;

/**
 * 预约列表View
 */
public interface IBookRecordListView extends BaseView {

  /**
   * hasNext is passed as an int flag for whether another page can be loaded, not as a count of
   * remaining records.
   */
  void updateBookRecordList(List<BookRecord> bookRecordList, int hasNext);
}
