/* Stand-in for the ad SDK, not served here. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
