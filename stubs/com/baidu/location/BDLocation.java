// Stand-in for the Baidu location SDK (com.baidu.location): a fix's address, filled by LocationClient.
package com.baidu.location;

/**
 * The stub has only address getters. The real class also has coordinates.
 */
public class BDLocation {

    String addrStr;
    String city;
    String district;
    String street;

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
