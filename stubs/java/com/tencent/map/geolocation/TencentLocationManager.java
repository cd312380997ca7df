// Stand-in for the Tencent location SDK's TencentLocationManager, in place of the device's location: a single
// request answers its listener on the given looper with no fix (ERROR_UNKNOWN, location null) unless the user has
// agreed to the privacy terms and the system property standin.location ("lat,lng[,province,city,district]") gives one.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    private static final TencentLocationManager instance = new TencentLocationManager();
    private static boolean privacyAgreed;

    public static TencentLocationManager getInstance(Context context) {
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agreed) {
        privacyAgreed = agreed;
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        String setting = System.getProperty("standin.location");
        String[] p = setting == null || !privacyAgreed ? null : (setting + ",,,").split(",", -1);
        TencentLocation fix = p == null ? null : new TencentLocation() {
            public double getLatitude() { return Double.parseDouble(p[0].trim()); }
            public double getLongitude() { return Double.parseDouble(p[1].trim()); }
            public String getProvince() { return p[2]; }
            public String getCity() { return p[3]; }
            public String getDistrict() { return p[4]; }
        };
        new Handler(looper).post(() -> listener.onLocationChanged(fix,
                fix == null ? TencentLocation.ERROR_UNKNOWN : TencentLocation.ERROR_OK, fix == null ? "no location" : "OK"));
        return 0;
    }
}
