// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): holds the traffic-layer flag of a MapView.
package com.baidu.mapapi.map;

public class BaiduMap {

    private final MapView mMapView;
    private boolean mTrafficEnabled;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
        mMapView.invalidate();
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }
}
