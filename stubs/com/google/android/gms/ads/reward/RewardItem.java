// Stand-in for AdMob, an ad service: the reward handed to onRewarded.
package com.google.android.gms.ads.reward;

/**
 * Unlike the SDK's RewardItem, which gives a reward type and amount, this carries nothing.
 */
public class RewardItem {
}
