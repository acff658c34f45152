/* Stand-in for the Mobile Ads SDK's entry point: there is nothing to initialize. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
