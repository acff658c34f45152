/*
 * Applies the effect of a completed purchase to the app. A product id is matched against the three
 * slots of axonSkuManager: slots 0 and 2 grant lasting premium, and slot 1 grants the timed reward
 * handled by axonRewardedProductManager. A grant writes the isPremium flags on four screen
 * classes, updates premium views and shows a toast. The constructor clears the flags when ads are
 * rendered, so only a later checkPurchasedFeature or handleNewPurchase call sets them again.
 */
package axon.apps.humanbrain3d.billing;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import axon.apps.humanbrain3d.BrainViewer;
import axon.apps.humanbrain3d.Brain_launcher;
import axon.apps.humanbrain3d.Brain_settings;
import axon.apps.humanbrain3d.Premium;
import axon.apps.humanbrain3d.R;
import axon.apps.humanbrain3d.ad.axonAdManager;
import axon.apps.humanbrain3d.helpers.axonGeneralHelper;

import com.android.billingclient.api.Purchase;

public class axonPurchasedFeatureManager {

    private axonSkuManager AxonSkuManager;
    private axonAdManager AxonAdManager;
    private axonGeneralHelper AxonGeneralHelper;
    private axonRewardedProductManager AxonRewardedProductManager;

    private Activity mActivity;
    /**
     * renderAd decides two things: whether flags are reset at construction, and whether a grant
     * hides the footer ad banner.
     */
    private Boolean initialized = false, renderAd = false;
    /**
     * Marker strings compared in updateUiElementsForPremium to choose between the lasting and the
     * rewarded view changes.
     */
    private String productTypeInApp = "inApp";
    private String productTypeRewarded = "rewardedProduct";

    /**
     * The helpers are created before checkInitializePremiumStatus runs, because that call uses
     * AxonRewardedProductManager.
     */
    public axonPurchasedFeatureManager(Activity activity, Boolean featureRenderAd) {
        mActivity = activity;
        renderAd = featureRenderAd;
        AxonSkuManager = new axonSkuManager();
        AxonAdManager = new axonAdManager();
        AxonGeneralHelper = new axonGeneralHelper(mActivity);
        AxonRewardedProductManager = new axonRewardedProductManager(mActivity);
        checkInitializePremiumStatus();
    }

    public void checkInitializePremiumStatus() {
        // initialized is never set true in this class, so renderAd alone decides whether both
        // premium and rewarded flags start false.
        if (!initialized && renderAd) {
            setPremiumFlags(false);
            AxonRewardedProductManager.setPremiumFlags(false, false);
        }
    }

    /**
     * For a product already owned, this restores flags silently, with no toast and no view
     * changes. For example, "limited_premium_3" (slot 1) sets isPremium and then
     * isRewardedProduct, but isPremium is not touched a second time.
     */
    public void checkPurchasedFeature(String sku) {
        if (sku.equals(AxonSkuManager.getSku(0)) || sku.equals(AxonSkuManager.getSku(2))) {
            preparePremiumFeature();
        }
        if (sku.equals(AxonSkuManager.getSku(1))) {
            preparePremiumFeature();
            AxonRewardedProductManager.preparePremiumFeature();
        }
    }

    private void preparePremiumFeature() {
        setPremiumFlags(true);
        if (renderAd) {
            AxonAdManager.setAdBannerVisibility(mActivity.findViewById(R.id.footerAdContainer), View.GONE);
        }
    }

    /**
     * The four static fields are shared by every screen, so a single call changes the premium
     * state app-wide.
     */
    public void setPremiumFlags(Boolean value) {
        Brain_launcher.isPremium = value;
        Brain_settings.isPremium = value;
        Premium.isPremium = value;
        BrainViewer.isPremium = value;
    }

    public void handleNewPurchase(Purchase purchase) {
        // Any purchase that is not PURCHASED, such as a pending one, returns before any flag or
        // record changes.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        String sku = purchase.getSku();
        if (sku.equals(AxonSkuManager.getSku(0)) || sku.equals(AxonSkuManager.getSku(2))) {
            setPremiumFlags(true);
            updateUiElementsForPremium(productTypeInApp);
            // Dropping the rewarded record keeps the expiry check from later clearing premium,
            // because that check only acts when an expiry time is stored.
            AxonRewardedProductManager.removeRewardedProductRecord(AxonSkuManager.getSku(1));
            AxonGeneralHelper.displayLongToast("You are Premium Now, thank you and please enjoy..");
        }
        if (sku.equals(AxonSkuManager.getSku(1))) {
            // Rewarded grant order: set both flag sets, update views, store the start and expiry
            // record, then save the purchase token.
            AxonRewardedProductManager.setPremiumFlags(true, false);
            setPremiumFlags(true);
            updateUiElementsForPremium(productTypeRewarded);
            AxonRewardedProductManager.updateRewardedProductRecord(sku);
            AxonRewardedProductManager.setPurchaseToken(purchase);
            AxonGeneralHelper.displayLongToast("Awesome.. You are Premium Now for next 3 minutes, please enjoy..");
        }
    }

    /**
     * Both product types hide the premium button and show premium_user_info. Rewarded grants also
     * hide premium_item_4 and request the reward logo, which updateLogo skips on the Premium
     * screen.
     */
    public void updateUiElementsForPremium(String productType) {
        setButtonVisibility(mActivity.findViewById(R.id.premium_button), View.GONE);
        setLayoutVisibility(mActivity.findViewById(R.id.premium_user_info), View.VISIBLE);
        if (productType.equals(productTypeRewarded)) {
            setLayoutVisibility(mActivity.findViewById(R.id.premium_item_4), View.GONE);
            AxonRewardedProductManager.updateLogo(R.raw.applogo_three);
        }
    }

    /**
     * The view must be a Button, or the cast throws ClassCastException; the TextView and
     * LinearLayout variants below follow the same rule.
     */
    public void setButtonVisibility(View viewId, int visibilityType) {
        ((Button) viewId).setVisibility(visibilityType);
    }

    public void setTextViewVisibility(View viewId, int visibilityType) {
        ((TextView) viewId).setVisibility(visibilityType);
    }

    public void setLayoutVisibility(View viewId, int visibilityType) {
        ((LinearLayout) viewId).setVisibility(visibilityType);
    }
}
