// Stand-in for the AppsFlyer tracker (com.appsflyer), which can't be had here: with no attribution server,
// the launch and each event are written to the log.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;
    private String androidId;
    private AppsFlyerConversionListener listener; // kept, but no attribution server ever answers it

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void startTracking(Application application) {
        // Only logs here; AppsFlyer sends launches and events to its servers.
        Log.i(TAG, "launch of " + application.getPackageName() + " (dev key " + devKey + ", android id " + androidId + ")");
    }

    public void trackEvent(Context context, String name, Map<String, Object> values) {
        Log.i(TAG, "event " + name + (values == null ? "" : " " + values));
    }

    public void setCustomerUserId(String userId) {
        AppsFlyerProperties.getInstance().set("AppUserId", userId);
        Log.i(TAG, "customer user id " + userId);
    }
}
