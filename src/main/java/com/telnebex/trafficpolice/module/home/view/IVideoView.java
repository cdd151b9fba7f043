/*
 * View contract with one no-argument call that sets up a view pager.
 */
package com.telnebex.trafficpolice.module.home.view;

import com.telnebex.trafficpolice.base.BaseView;

public interface IVideoView extends BaseView {

    void initViewPager();
}
