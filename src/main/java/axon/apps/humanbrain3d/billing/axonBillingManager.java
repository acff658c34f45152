/*
 * Connects an activity to Google Play Billing and runs in-app purchases, a rewarded product and
 * the free-tier banner. The constructor builds the helper objects and then either connects or,
 * without Play Services, goes straight to the banner. A successful setup queries owned purchases
 * (cached list first, purchase history as a fallback), loads SKU details, which in turn load a
 * rewarded video for AxonSkuManager.getSku(1), and checks whether a stored rewarded purchase must
 * be consumed. Every lost connection goes through startReconnectionCycle, which is capped by
 * connectionRetryLimit. Purchase results come back through onPurchasesUpdated, and destroy ends
 * the connection.
 */
package axon.apps.humanbrain3d.billing;

import android.app.Activity;

import axon.apps.humanbrain3d.Brain_launcher;
import axon.apps.humanbrain3d.Premium;
import axon.apps.humanbrain3d.R;
import axon.apps.humanbrain3d.ad.axonAdManager;
import axon.apps.humanbrain3d.helpers.axonAnalyticsHelper;
import axon.apps.humanbrain3d.helpers.axonGeneralHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.RewardLoadParams;
import com.android.billingclient.api.RewardResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Class containing billing management
 */

public class axonBillingManager implements PurchasesUpdatedListener {

    /**
     * Each connectBillingService call replaces this client, and destroy sets it to null, so code
     * that uses it must allow for null.
     */
    public BillingClient mBillingClient;

    private final static String BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    // Tracks the Billing client connection.
    private boolean mIsServiceConnected = false;
    /**
     * Set once from the constructor; if false, prepareNotPremiumFeatures never builds a banner.
     */
    private Boolean renderAd = false;
    /**
     * Nothing in this class reassigns it, so checkSpecialOffer always takes the offer branch.
     */
    private Boolean specialOfferMode = true;
    /**
     * prepareNotPremiumFeatures runs from the constructor, from every setup response and from the
     * history callback; this flag limits the banner to one per manager.
     */
    private Boolean isNotPremiumFeaturesPrepared = false;
    /**
     * Starts true, so a purchase attempted before the first setup finishes falls through to the
     * connection check. It becomes false on BILLING_UNAVAILABLE or FEATURE_NOT_SUPPORTED and true
     * again on OK.
     */
    private Boolean isBillingServiceAvailable = true;
    private Activity mActivity;

    // Helper Instances
    private axonAdManager AxonAdManager;
    private axonGeneralHelper AxonGeneralHelper;
    private axonPurchasedFeatureManager AxonPurchasedFeatureManager;
    private axonRewardedProductManager AxonRewardedProductManager;
    private axonAnalyticsHelper AxonAnalyticsHelper;
    private axonSkuManager AxonSkuManager;

    /**
     * Both purchase queries append to this list and nothing here clears it, so a later query adds
     * its purchases on top of earlier ones.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();

    /**
     * Passed to AxonSkuManager.fillSkuItems, whose return value becomes the SKU list for the
     * details query.
     */
    private final List<String> skuList = new ArrayList<>();
    /**
     * Appended on each successful details response; loadVideoAds and startRewardedProductFlow
     * search it for SkuDetails.
     */
    public final List<SkuDetails> availableSkuList = new ArrayList<>();
    /**
     * Once any details arrive, later reconnects skip the details query.
     */
    private Boolean hasSkuDetailsLoaded = false;
    public Boolean hasRewardedProduct = false;
    /**
     * Counts reconnect attempts since the last successful setup; with the limit of 10, at most ten
     * reconnects run before a successful setup resets the count.
     */
    private Integer connectionRetry = 0;
    private Integer connectionRetryLimit = 10;

    public axonBillingManager(final Activity mActivity, Boolean renderAd) {

        this.mActivity = mActivity;
        this.renderAd = renderAd;

        // Helper Instances initialization
        AxonGeneralHelper = new axonGeneralHelper(this.mActivity);
        AxonPurchasedFeatureManager = new axonPurchasedFeatureManager(this.mActivity, this.renderAd);
        AxonRewardedProductManager = new axonRewardedProductManager(this.mActivity);
        AxonAnalyticsHelper = new axonAnalyticsHelper(this.mActivity);
        AxonSkuManager = new axonSkuManager();

        // Initialize required state flags.
        AxonGeneralHelper.showErrorDialog = false;

        // Without Play Services no client is built, so mBillingClient stays null and only the
        // banner path runs.
        if (AxonGeneralHelper.isGooglePlayServicesAvailable) {
            connectBillingService();
        } else {
            prepareNotPremiumFeatures();
        }
    }

    /**
     * Logs only if at least one retry happened, and the event carries the count after the reset,
     * which is 0.
     */
    private void resetConnectionRetryCount() {
        if (connectionRetry > 0) {

            connectionRetry = 0;
            AxonAnalyticsHelper.logIntegerEvent("Billing_serviceCnLimitReset", "billing_service_connection_limit_reset", connectionRetry);
        }
    }

    /**
     * Example: with connectionRetry at 9, the count rises to 10, a new connection starts and the
     * limit event is logged; at 10, later calls do nothing until resetConnectionRetryCount runs.
     * Connecting is asynchronous, so the count rises once per failed callback, not in a tight
     * loop.
     */
    private void startReconnectionCycle() {

        if (connectionRetry < connectionRetryLimit) {

            connectionRetry += 1;
            connectBillingService();

            // equals compares the Integer values rather than the object references.
            if (connectionRetry.equals(connectionRetryLimit)) {
                AxonAnalyticsHelper.logIntegerEvent("Billing_serviceCnLimitReached", "billing_service_connection_limit_reached", connectionRetryLimit);
            }
        }
    }

    /**
     * The manager itself is the PurchasesUpdatedListener, so results from launchBillingFlow arrive
     * at onPurchasesUpdated.
     */
    private void connectBillingService() {

        // initialize the Android Billing Library
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingResponse int billingResponseCode) {

                // The flags are set before any query because checkBillingServiceIsActive reads
                // them and the queries below may start purchase-related work.
                if (billingResponseCode == BillingResponse.OK) {

                    // The billing client is ready.
                    // Update the Connection status first.
                    mIsServiceConnected = true;
                    isBillingServiceAvailable = true;

                    // Reset the Connection retry limiter.
                    resetConnectionRetryCount();

                    // Query purchases, this will check the active purchases,
                    queryPurchases();

                    // Details are queried only until the first non-empty response, so reconnects
                    // do not re-add the same SKUs.
                    if (!hasSkuDetailsLoaded) {
                        querySkuDetailsAsync();
                    }

                    // Uses the token stored by AxonRewardedProductManager, which can consume a
                    // rewarded purchase that queryPurchases did not return.
                    checkConsumablePurchasesBySku();

                } else if (billingResponseCode == BillingResponse.BILLING_UNAVAILABLE) {
                    // Billing is not available on this device.
                    isBillingServiceAvailable = false;
                    // BILLING_UNAVAILABLE and FEATURE_NOT_SUPPORTED turn isBillingServiceAvailable
                    // off and start no retry.
                    AxonAnalyticsHelper.logIntegerEvent("Billing_clientBillingUnavailable", "BillingResponseCode", billingResponseCode);

                } else if (billingResponseCode == BillingResponse.SERVICE_DISCONNECTED) {
                    // Reconnecting the Billing service.
                    AxonAnalyticsHelper.logIntegerEvent("Billing_client_disconnected", "BillingResponseCode", billingResponseCode);

                    // Only this code and the disconnect callback retry; SERVICE_UNAVAILABLE and
                    // the remaining codes are logged without a retry.
                    startReconnectionCycle();

                } else if (billingResponseCode == BillingResponse.FEATURE_NOT_SUPPORTED) {
                    isBillingServiceAvailable = false;
                    AxonAnalyticsHelper.logIntegerEvent("BillingClientFeatureNotSupported", "BillingResponseCode", billingResponseCode);

                } else if (billingResponseCode == BillingResponse.SERVICE_UNAVAILABLE) {
                    // Network connection is down,
                    AxonAnalyticsHelper.logStringEvent("Billing_clientServiceUnavailable", "BillingResponse", "Network connection is down");

                } else {
                    AxonAnalyticsHelper.logIntegerEvent("Billing_client_setup_error", "billing_response_code", billingResponseCode);
                }

                // Runs after every response code, OK included; whether a banner appears depends on
                // renderAd, Brain_launcher.isPremium and the once-only flag.
                prepareNotPremiumFeatures();
            }

            // A new client is built on each retry rather than reusing the disconnected one.
            @Override
            public void onBillingServiceDisconnected() {
                // Update connection state.
                mIsServiceConnected = false;
                // Try to restart the connection.

                AxonAnalyticsHelper.logStringEvent("Billing_service_disconnected", "billing_service_conn", "Service Disconnected");
                startReconnectionCycle();
            }

        });

    }

    /**
     * Requests INAPP details for the SKUs from fillSkuItems. It calls loadVideoAds only after
     * adding items, and loadVideoAds calls back here only when the list is empty, so the two
     * cannot call each other in a loop.
     */
    public void querySkuDetailsAsync() {

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(AxonSkuManager.fillSkuItems(skuList)).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {

                    @Override
                    public void onSkuDetailsResponse(@BillingResponse int billingResponseCode,
                                                     List<SkuDetails> skuDetailsList) {

                        if (billingResponseCode == BillingResponse.OK) {

                            if (skuDetailsList != null && skuDetailsList.size() > 0) {

                                for (SkuDetails skuDetails : skuDetailsList) {
                                    availableSkuList.add(skuDetails);
                                    // Set inside the loop, so it becomes true as soon as one item
                                    // is added.
                                    hasSkuDetailsLoaded = true;
                                }

                                // Products are known, load the rewarded video.
                                if (hasSkuDetailsLoaded) {
                                    loadVideoAds();
                                }

                            } else {
                                AxonAnalyticsHelper.logIntegerEvent("Billing_querySkuDetailEmpty", "SkuDetailsResponse", billingResponseCode);
                            }
                        } else {
                            AxonAnalyticsHelper.logIntegerEvent("Billing_querySkuDetailError", "SkuDetailsResponse", billingResponseCode);
                        }

                    }
                });
    }

    /**
     * Needs the details for AxonSkuManager.getSku(1) and a live client before it can preload the
     * rewarded video. A missing client starts a reconnect, and an empty details list triggers a
     * new details query.
     */
    private void loadVideoAds() {
        if (availableSkuList != null && availableSkuList.size() > 0) {

            SkuDetails mProduct = AxonRewardedProductManager.findRewardedProduct(availableSkuList, AxonSkuManager.getSku(1));
            if (mProduct != null && mBillingClient != null) {
                // Prepare to load rewarded video ad.
                RewardLoadParams rewardParams = RewardLoadParams.newBuilder()
                        .setSkuDetails(mProduct)  // Valid product SkuDetails.
                        .build();

                mBillingClient.loadRewardedSku(
                        rewardParams,
                        new RewardResponseListener() {
                            @Override
                            public void onRewardResponse(@BillingResponse int rewardResponseCode) {
                                // The loaded flag is set both in the rewarded manager and in the
                                // static Premium field, so code outside this class can see that a
                                // video is ready.
                                if (rewardResponseCode == BillingResponse.OK) {
                                    AxonRewardedProductManager.isVideoAdLoaded = true;
                                    Premium.isVideoAdLoaded = true;

                                    AxonAnalyticsHelper.logIntegerEvent("Reward_video_loaded", "onRewardResponse", rewardResponseCode);
                                } else {
                                    AxonAnalyticsHelper.logIntegerEvent("Reward_video_load_error", "onRewardResponse", rewardResponseCode);
                                }
                            }
                        });

            } else {

                if (mBillingClient == null) {
                    AxonAnalyticsHelper.logStringEvent("Reward_video_client_error", "mBillingClientEmpty", AxonSkuManager.getSku(1));
                    startReconnectionCycle();
                } else {
                    AxonAnalyticsHelper.logStringEvent("Reward_video_sku_error", "RewardSkuEmpty", AxonSkuManager.getSku(1));
                }
            }

        } else {

            // The logged size is always 0 here, because the branch is reached only when the list
            // is empty.
            AxonAnalyticsHelper.logIntegerEvent("Reward_video_skuListEmpty", "RewardSkuListEmpty", availableSkuList.size());
            querySkuDetailsAsync();
        }

    }

    /**
     * Reads the purchases cached by the Play Store synchronously. Owned purchases unlock features
     * and are checked for consumption, an empty list falls back to the purchase history, and a
     * disconnect starts a reconnect.
     */
    private void queryPurchases() {

        if (mBillingClient == null) {
            if (!mIsServiceConnected) {
                startReconnectionCycle();
            }
            AxonAnalyticsHelper.logStringEvent("Billing_purchase_client_error", "billing_client", "null");
            return;
        }

        try {
            Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

            // Only an OK code with a non-empty list is handled as owned purchases; the next branch
            // takes any empty list, whatever the response code.
            if (result.getResponseCode() == BillingResponse.OK && result.getPurchasesList() != null && result.getPurchasesList().size() != 0) {

                for (Purchase purchase : result.getPurchasesList()) {
                    mPurchases.add(purchase);
                }

                preparePurchasedItemFeature();
                checkConsumablePurchases();

            } else if (result.getPurchasesList() != null && result.getPurchasesList().size() == 0) {

                // There are no purchases.
                queryPurchasesAsync();
            } else if (result.getResponseCode() == BillingResponse.SERVICE_DISCONNECTED) {

                // Google Play isn't connected.
                AxonAnalyticsHelper.logIntegerEvent("Billing_purchase_disconnected", "billing_query_SERVICE_DISCONNECTED", result.getResponseCode());

                startReconnectionCycle();

            } else {
                AxonAnalyticsHelper.logIntegerEvent("Billing_purchase_query_error", "billing_query_res_code", result.getResponseCode());
            }
        } catch (Exception e) {

            AxonAnalyticsHelper.logStringEvent("Billing_purchase_query_error", "billing_query_err_message", e.getMessage());
        }
    }

    /**
     * Any non-null list with an OK code is accepted, even an empty one, which simply unlocks
     * nothing.
     */
    private void queryPurchasesAsync() {

        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                new PurchaseHistoryResponseListener() {

                    @Override
                    public void onPurchaseHistoryResponse(@BillingResponse int result,
                                                          List<Purchase> purchasesList) {

                        if (result == BillingResponse.OK && purchasesList != null) {

                            for (Purchase purchase : purchasesList) {
                                mPurchases.add(purchase);
                            }

                            preparePurchasedItemFeature();
                            checkConsumablePurchases();

                        } else {
                            AxonAnalyticsHelper.logIntegerEvent("Billing_purchase_query_error", "billing_query_res_code", result);
                        }

                        // Runs after both success and error, so the free-tier banner is still
                        // considered when the history query fails.
                        prepareNotPremiumFeatures();
                    }
                });


    }

    /**
     * The banner needs all three: ads enabled for this manager, a user who is not premium, and no
     * banner built before.
     */
    private void prepareNotPremiumFeatures() {

        if (renderAd && !Brain_launcher.isPremium && !isNotPremiumFeaturesPrepared) {

            AxonAdManager = new axonAdManager();
            // The footer container is passed to axonAdManager.renderBannerAd, which casts it to
            // LinearLayout.
            AxonAdManager.renderBannerAd(mActivity, mActivity.findViewById(R.id.footerAdContainer), AxonAdManager.getAdUnit(0));
            isNotPremiumFeaturesPrepared = true;
        }
    }

    /**
     * Each SKU owned, from either query, is handed to the feature manager to unlock its feature.
     */
    private void preparePurchasedItemFeature() {

        for (Purchase mPurchase : mPurchases) {

            AxonPurchasedFeatureManager.checkPurchasedFeature(mPurchase.getSku());
        }
    }

    /**
     * Fails early with a toast when billing is unavailable or not connected. Otherwise it launches
     * the Play purchase screen for itemId, and the result arrives at onPurchasesUpdated.
     */
    public void startPurchaseFlow(String itemId, String itemType) {

        if (!checkBillingServiceIsActive()) {
            AxonGeneralHelper.displayToast("The purchase service unavailable now, please try again later..");
            return;
        }

        try {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSku(itemId).setType(itemType).build();

            // The loading toast is skipped for AxonSkuManager.getSku(2), the special-offer SKU,
            // because checkSpecialOffer has already shown its own long toast.
            if (!itemId.equals(AxonSkuManager.getSku(2))) {
                AxonGeneralHelper.displayToast("Please wait a second, loading..");
            }

            mBillingClient.launchBillingFlow(mActivity, flowParams);

        } catch (Exception e) {

            // An exception from building the params or launching the flow only shows a toast and
            // logs; no purchase starts.
            AxonGeneralHelper.displayToast("The purchase service unavailable now, please try again later..");
            AxonAnalyticsHelper.logStringEvent("New_purchase_launch_error", "launchBillingFlowFailed", e.getMessage());

        }

    }

    /**
     * Availability is checked before the connection, so only the not-connected case starts a
     * reconnect; each failure shows its own toast and returns false.
     */
    private boolean checkBillingServiceIsActive() {

        if (!isBillingServiceAvailable) {

            AxonGeneralHelper.displayToast("The purchase service is unavailable on your device, please check Google Play Services.");
            AxonAnalyticsHelper.logStringEvent("New_purchase_serviceNotAvailable", "isBillingServiceAvailable", "false");


            return false;

        } else if (!mIsServiceConnected) {

            startReconnectionCycle();

            AxonGeneralHelper.displayToast("The purchase service unavailable now, please try again later..");
            AxonAnalyticsHelper.logStringEvent("New_purchase_serviceNotConnected", "isServiceConnected", "false");


            return false;

        } else return true;

    }

    /**
     * Rewarded SKUs are launched with their SkuDetails, looked up in availableSkuList, rather than
     * a bare SKU string. If checkBillingServiceIsActive fails it has already shown its toast, so
     * this method returns silently.
     */
    public void startRewardedProductFlow(String itemId) {

        // Quit if the billing service can't be used.
        if (!checkBillingServiceIsActive()) {
            return;
        }

        SkuDetails mSkuDetails = AxonRewardedProductManager.findRewardedProduct(availableSkuList, itemId);

        // If the lookup found nothing, or launching fails, the exception is caught and shown as
        // the generic unavailable toast.
        try {

            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(mSkuDetails).build();

            AxonGeneralHelper.displayToast("Please wait a second, loading..");

            mBillingClient.launchBillingFlow(mActivity, flowParams);

        } catch (Exception e) {

            AxonGeneralHelper.displayToast("The purchase service unavailable now, please try again later..");
            AxonAnalyticsHelper.logStringEvent("New_purchase_launch_error", "launchBillingFlowFailed", e.getMessage());

        }

    }

    /**
     * Every owned purchase of AxonSkuManager.getSku(1) marks the rewarded product as owned, and it
     * is consumed when validateRewardedProductLifeTime returns false, which makes it purchasable
     * again.
     */
    public void checkConsumablePurchases() {

        for (Purchase mPurchase : mPurchases) {

            if (mPurchase.getSku().equals(AxonSkuManager.getSku(1))) {

                updateHasRewardedProductState(true);

                if (!AxonRewardedProductManager.validateRewardedProductLifeTime(mPurchase.getSku())) {
                    startConsumeFlow(mPurchase.getPurchaseToken(), mPurchase.getSku());
                }

            }


        }
    }

    /**
     * The lookup key is rewardedPurchaseToken followed by the rewarded SKU, and the value "none"
     * means no token is stored, in which case nothing happens.
     */
    public void checkConsumablePurchasesBySku() {

        String purchaseTokenKey = AxonRewardedProductManager.rewardedPurchaseToken + AxonSkuManager.getSku(1);

        if (!AxonRewardedProductManager.getPurchaseToken(purchaseTokenKey, AxonSkuManager.getSku(1)).equals("none")) {

            if (!AxonRewardedProductManager.validateRewardedProductLifeTime(AxonSkuManager.getSku(1))) {
                startConsumeFlow(AxonRewardedProductManager.getPurchaseToken(purchaseTokenKey, AxonSkuManager.getSku(1)), AxonSkuManager.getSku(1));
                AxonAnalyticsHelper.logStringEvent("Consume_by_sku", "Consume_by_sku", AxonSkuManager.getSku(1));
            }

        }

    }

    /**
     * Called from both consumable checks. On success it preloads the video again, clears the
     * premium flags in both managers, moves the UI to the free state and deletes the stored record
     * and token; on failure it only logs, so the record stays for the next check.
     */
    private void startConsumeFlow(String token, final String skuId) {

        // Consume the purchase and mark the entitlement as inactive once consumed.
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@BillingResponse int billingResult, String purchaseToken) {

                if (billingResult == BillingResponse.OK) {

                    // Loaded first so the consumed rewarded SKU can be offered again straight
                    // away.
                    loadVideoAds();

                    AxonPurchasedFeatureManager.setPremiumFlags(false);
                    AxonRewardedProductManager.setPremiumFlags(false, false);

                    AxonRewardedProductManager.updateUiElementsForFreemium();

                    AxonRewardedProductManager.removeRewardedProductRecord(skuId);
                    AxonRewardedProductManager.removePurchaseToken(skuId);

                    AxonAnalyticsHelper.logIntegerEvent("Product_Consumed", "consume_response_code", billingResult);

                } else {
                    AxonAnalyticsHelper.logIntegerEvent("Product_Consume_error", "consume_response_code", billingResult);
                }
            }
        };

        mBillingClient.consumeAsync(token, onConsumeListener);

    }

    public void updateHasRewardedProductState(Boolean state) {
        hasRewardedProduct = state;
    }

    /**
     * With specialOfferMode true, it shows a long toast and starts a purchase of
     * AxonSkuManager.getSku(2); fallbackMessage is shown only when the mode is off.
     */
    public void checkSpecialOffer(String fallbackMessage) {

        if (specialOfferMode) {

            AxonGeneralHelper.displayLongToast("Ups not available for now, Don't worry we have SPECIAL DISCOUNT OFFER FOR YOU..");

            startPurchaseFlow(AxonSkuManager.getSku(2), BillingClient.SkuType.INAPP);
            AxonAnalyticsHelper.logStringEvent("New_purchase_special_offer", "offered_sku", AxonSkuManager.getSku(2));
        } else {

            AxonGeneralHelper.displayToast(fallbackMessage);
        }
    }

    /**
     * Receives the result of every launchBillingFlow. It shows a toast matched to the response
     * code, and it logs one analytics event with the label chosen below and the raw code.
     */
    @Override
    public void onPurchasesUpdated(@BillingResponse int responseCode, List<Purchase> purchases) {

        String responseEventLabel;

        if (responseCode == BillingResponse.OK) {

            // The purchases list is read only on OK; other codes ignore it.
            for (Purchase purchase : purchases) {

                AxonPurchasedFeatureManager.handleNewPurchase(purchase);

                // The new rewarded purchase is flagged here but not added to mPurchases, so
                // checkConsumablePurchases sees it only after a later query.
                if (purchase.getSku().equals(AxonSkuManager.getSku(1))) {
                    updateHasRewardedProductState(true);
                }

            }

            responseEventLabel = "New_purchase_successful";

        } else if (responseCode == BillingResponse.FEATURE_NOT_SUPPORTED) {

            AxonGeneralHelper.displayToast("This feature is not supported on your device, please try again later.");
            responseEventLabel = "New_purchase_feature_not_supported";

        } else if (responseCode == BillingResponse.BILLING_UNAVAILABLE) {

            AxonGeneralHelper.displayToast("Billing service is unavailable, please try again later.");
            responseEventLabel = "New_purchase_billing_unavailable";

        } else if (responseCode == BillingResponse.ERROR) {

            AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
            responseEventLabel = "New_purchase_error";

        } else if (responseCode == BillingResponse.DEVELOPER_ERROR) {

            AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
            responseEventLabel = "New_purchase_developer_error";

        } else if (responseCode == BillingResponse.ITEM_ALREADY_OWNED) {

            // Example: buying the rewarded SKU again while the last one is not yet consumed gives
            // ITEM_ALREADY_OWNED; the user is offered the special-offer SKU, and the stored token
            // is checked so that an expired reward can be consumed.
            checkSpecialOffer("Ups, please try again.");
            checkConsumablePurchasesBySku();
            responseEventLabel = "New_purchase_item_already_owned";

        } else if (responseCode == BillingResponse.ITEM_NOT_OWNED) {

            AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
            responseEventLabel = "New_purchase_item_not_owned";

        } else if (responseCode == BillingResponse.ITEM_UNAVAILABLE) {

            // An unavailable item also redirects to the special offer instead of ending on the
            // error toast alone.
            checkSpecialOffer("Something went wrong, please try again later.");
            responseEventLabel = "New_purchase_item_unavailable";

        } else if (responseCode == BillingResponse.SERVICE_DISCONNECTED) {

            AxonGeneralHelper.displayToast("Purchase service is disconnected, please try again later.");
            responseEventLabel = "New_purchase_service_disconnected";

        } else if (responseCode == BillingResponse.SERVICE_UNAVAILABLE) {

            AxonGeneralHelper.displayToast("Purchase service is unavailable, please try again later.");
            responseEventLabel = "New_purchase_service_unavailable";

        } else if (responseCode == BillingResponse.USER_CANCELED) {

            AxonGeneralHelper.displayToast("You can try again any time you wish.");
            responseEventLabel = "New_purchase_user_cancelled";

        } else {

            AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
            responseEventLabel = "New_purchase_other_error";
        }

        AxonAnalyticsHelper.logIntegerEvent(responseEventLabel, "purchase_response_code", responseCode);
    }

    /**
     * Only a ready client is closed and released; a client that is not ready is kept as it is.
     */
    public void destroy() {

        if (mBillingClient != null && mBillingClient.isReady()) {

            mBillingClient.endConnection();
            mBillingClient = null;
        }

    }
}
