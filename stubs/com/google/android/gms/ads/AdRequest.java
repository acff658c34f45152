/* Stand-in for the Mobile Ads SDK's AdRequest: a request that asks for a blank ad, whatever the device. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
