// Stand-in for Google Mobile Ads' reward (com.google.android.gms.ads.reward): the app only needs that one was given.
package com.google.android.gms.ads.reward;

/**
 * Carries no type or amount, unlike the SDK's reward.
 */
public class RewardItem {
}
