// Stand-in for AppsFlyer's conversion listener (com.appsflyer); with no attribution server it is never called.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void a(String data);

    void b(String data);

    void a(Map<String, String> conversionData);

    void b(Map<String, String> conversionData);
}
