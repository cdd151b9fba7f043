/*
 * View contract receiving a list of VideoSummary items along with an int load type.
 */
package com.telnebex.trafficpolice.module.home.view;

import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.VideoSummary;

import java.util.List;

public interface IVideoListView extends BaseView {
    void updateVideoList(List<VideoSummary> videoSummaries, int loadType);
}
