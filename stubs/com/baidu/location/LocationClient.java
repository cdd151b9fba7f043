// Stand-in for the Baidu location SDK (com.baidu.location): the fix is the platform LocationManager's
// last known location, its address comes from Android's Geocoder, and listeners hear it on the main
// thread. No fix, no callback; a scan span of 1000 ms or more repeats until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final Geocoder mGeocoder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            // With no fix the stub makes no callback. The real SDK calls back with an error
            // location type.
            if (location != null) {
                for (BDLocationListener listener : mListeners) {
                    listener.onReceiveLocation(location);
                }
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
        mGeocoder = new Geocoder(mContext);
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mScan);
        mHandler.post(mScan);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mScan);
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !mOption.openGps) {
                continue;
            }
            Location last;
            try {
                last = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                // Without the location permission there is no fix, as with the real SDK.
                return null;
            }
            if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                fix = last;
            }
        }
        if (fix == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        if ("all".equals(mOption.addrType) && Geocoder.isPresent()) {
            try {
                List<Address> found = mGeocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    location.city = a.getLocality();
                    location.district = a.getSubLocality();
                    location.street = a.getThoroughfare();
                    // Like the SDK's address: country, province, city, district, street, number.
                    StringBuilder addr = new StringBuilder();
                    for (String part : new String[]{a.getCountryName(), a.getAdminArea(), a.getLocality(),
                            a.getSubLocality(), a.getThoroughfare(), a.getSubThoroughfare()}) {
                        if (part != null) {
                            addr.append(part);
                        }
                    }
                    location.addrStr = addr.length() > 0 ? addr.toString() : null;
                }
            } catch (IOException e) {
                // No address service reachable: the fix is delivered without an address.
            }
        }
        return location;
    }
}
