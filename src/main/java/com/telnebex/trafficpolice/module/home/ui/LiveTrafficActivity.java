/*
 * Shows a Baidu map with the live traffic layer switched on, under a title with a back button and
 * no right button; the MapView is told of resume, pause and destroy so it follows the activity's
 * lifecycle.
 */
package com.telnebex.trafficpolice.module.home.ui;

import com.baidu.mapapi.map.MapView;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;

/**
 * 实时路况
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_live_traffic)
public class LiveTrafficActivity extends BaseActivity {

    private MapView mMapView;

    @Override
    protected void initView() {
        setTitle("实时路况");
        showLeftButton();
        hideRightButton();
        // initView runs inside onCreate, so mMapView is set before onResume forwards to it.
        mMapView = (MapView) findViewById(R.id.map_view);
        // 开启交通图
        mMapView.getMap().setTrafficEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
