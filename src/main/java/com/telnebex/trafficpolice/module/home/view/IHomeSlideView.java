/*
 * View contract with one no-argument call that sets up a view pager.
 */
package com.telnebex.trafficpolice.module.home.view;

import com.telnebex.trafficpolice.base.BaseView;

public interface IHomeSlideView extends BaseView {
    void initViewPager();
}
