/* Stand-in for the ad SDK, not served here. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
}
