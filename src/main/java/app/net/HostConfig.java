package app.net;

import android.content.Context;

import com.valvora.accessory.util.SharedPreferenceUtil;

public class HostConfig {
    public final static String SETTING_KEY = "host_setting";
    public final static String INNER_NET = "inner_net";
    public final static String RELEASE_NET = "release_net";
    public final static String OUTSIDE_TEST = "outside_test";

    /**
     * Read by RetrofitClient.createService only when a service is created.
     */
    public static String baseUrl = releaseUrl();

    private static String releaseUrl() {
        return setting("https://release.shop.example");
    }

    /**
     * The given host, unless the setting "shop.baseUrl" (a JVM system property) points the app elsewhere,
     * e.g. at the stand-in shop server on this machine.
     */
    private static String setting(String url) {
        return System.getProperty("shop.baseUrl", url);
    }

    /**
     * Always restores the release host. The stored host_setting is not read here.
     */
    public static void resetBaseUrl(Context context) {
        baseUrl = releaseUrl();
    }

    //动态设置url
    public static void setHost(Context context, String host) {
        // The choice is stored before the URL is switched. host must not be null, or equals
        // throws.
        SharedPreferenceUtil.setValue(context, SETTING_KEY, host);
        if (host.equals(INNER_NET)) {
            baseUrl = setting("http://192.168.50.250:8082");
        } else if (host.equals(OUTSIDE_TEST)) {
            baseUrl = setting("https://staging.shop.example");
        } else {
            baseUrl = releaseUrl();
        }

    }

}
