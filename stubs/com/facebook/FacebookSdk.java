// Stand-in for the Facebook SDK's setup (com.facebook), which can't be had here: keeps the app context.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context context;

    public static void sdkInitialize(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getApplicationContext() {
        // Null here before sdkInitialize; the SDK throws instead.
        return context;
    }
}
