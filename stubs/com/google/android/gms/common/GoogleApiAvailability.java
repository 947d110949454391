// Stand-in for Play services' availability check (com.google.android.gms.common):
// the other stand-ins need no Play services, so there is nothing to make usable here.
package com.google.android.gms.common;

import android.app.Activity;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Returns nothing and shows no dialog, unlike Play services, whose method returns a Task.
     */
    public void makeGooglePlayServicesAvailable(Activity activity) {
    }
}
