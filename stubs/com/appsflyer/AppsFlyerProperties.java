// Stand-in for AppsFlyer's properties (com.appsflyer): the values the tracker was given, by key.
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerProperties {
    private static final AppsFlyerProperties INSTANCE = new AppsFlyerProperties();
    private final Map<String, String> values = new HashMap<>();

    public static AppsFlyerProperties getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        // An unset key gives an empty string here, where AppsFlyer's gives null.
        return values.getOrDefault(key, "");
    }

    void set(String key, String value) {
        values.put(key, value);
    }
}
