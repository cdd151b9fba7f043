// Stand-in for the Baidu location SDK (com.baidu.location).
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    int scanSpan;
    String addrType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    // The platform gives WGS84 coordinates and no caller reads them, so the type is not used.
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
