/*
 * Stand-in for the Play Billing library's RewardLoadParams: the stand-in client loads every reward,
 * so it keeps nothing.
 */
package com.android.billingclient.api;

public class RewardLoadParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public RewardLoadParams build() {
            return new RewardLoadParams();
        }
    }
}
