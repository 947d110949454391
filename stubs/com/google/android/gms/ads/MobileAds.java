// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which can't be had here:
// rewarded ads are played locally when the device is online.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /**
     * Only logs the app id, unlike the SDK, which sets up ads for the app.
     */
    public static void initialize(Context context, String appId) {
        Log.i("AdMob", "initialized for app " + appId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
