/* Stand-in for the ad SDK, not served here: the key of its network extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
