/* Stand-in for the Play Billing library's RewardResponseListener. */
package com.android.billingclient.api;

public interface RewardResponseListener {
    void onRewardResponse(int responseCode);
}
