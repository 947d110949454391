// Stand-in for the Facebook SDK's profile tracker (com.facebook), which can't be had here.
package com.facebook;

import java.util.LinkedHashSet;

/**
 * Unlike the SDK's trackers, which start on construction, these start only on startTracking.
 */
public abstract class ProfileTracker {
    static final LinkedHashSet<ProfileTracker> started = new LinkedHashSet<>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        started.add(this);
    }

    public void stopTracking() {
        started.remove(this);
    }
}
