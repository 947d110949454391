// Stand-in for Play services' availability check (com.google.android.gms.common, shrunk to `e`):
// the other stand-ins need no Play services, so there is nothing to make usable here.
package com.google.android.gms.common;

import android.app.Activity;

public class e {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public void a(Activity activity) {
    }
}
