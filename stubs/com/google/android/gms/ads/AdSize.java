/* Stand-in for the Mobile Ads SDK's AdSize: a banner as wide as the screen, 50 dp high. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
