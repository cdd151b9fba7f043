/*
 * View contract that takes a URL string to play and can register a broadcast receiver.
 */
package com.telnebex.trafficpolice.module.home.view;

import com.telnebex.trafficpolice.base.BaseView;

public interface IVideoPlayView extends BaseView {
    void playVideo(String url);
    void registerScreenBroadCastReceiver();
}
