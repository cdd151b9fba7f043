/*
 * View contract receiving a loaded list of Channel items plus an int load type.
 */
package com.telnebex.trafficpolice.module.home.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.Channel;

import java.util.List;

public interface IChannelListView extends BaseView {
    void updateVideoList(List<Channel> channelList, int loadType);
}
