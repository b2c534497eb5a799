/* Stand-in for the native game library under Robolectric: records each reward handed to onRewardedHandler. */
package com.bravira.wordchaosconnect.host;

import com.bravira.wordchaosconnect.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowNativeActivity {
    private static final List<Integer> rewards = new ArrayList<>();

    /**
     * Replaces the native method, so no game code gets the reward, and each amount is only
     * recorded.
     */
    @Implementation
    protected static void onRewardedHandler(int rewardAmount) {
        rewards.add(rewardAmount);
    }

    public static List<Integer> getRewards() {
        return rewards;
    }

    @Resetter
    public static void reset() {
        rewards.clear();
    }
}
