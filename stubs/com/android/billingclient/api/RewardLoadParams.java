/* Stand-in for the Play Billing library's RewardLoadParams: keeps the rewarded product. */
package com.android.billingclient.api;

public class RewardLoadParams {
    private SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final RewardLoadParams params = new RewardLoadParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public RewardLoadParams build() {
            return params;
        }
    }
}
