/*
 * Tracks the time-limited reward granted by product slot 1. On a grant it writes an "active"
 * marker, a start time and an expiry three minutes ahead into the "sp" shared preferences, plus
 * the purchase token. Later, checkRewardedProductHasExpired compares the current time with the
 * stored expiry; once it has passed, it clears flags and records, restores the default logo and
 * starts a billing manager to check consumable purchases. It also sets the isRewardedProduct
 * flags, and optionally the isPremium flags, and supplies SkuDetails for the reward. Preferences
 * are opened lazily, so each storage method calls prepareSharedPreferences first.
 */
package axon.apps.humanbrain3d.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import axon.apps.humanbrain3d.BrainViewer;
import axon.apps.humanbrain3d.Brain_launcher;
import axon.apps.humanbrain3d.Brain_settings;
import axon.apps.humanbrain3d.Premium;
import axon.apps.humanbrain3d.R;
import axon.apps.humanbrain3d.helpers.axonAnalyticsHelper;
import axon.apps.humanbrain3d.helpers.axonGeneralHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Date;
import java.util.List;

public class axonRewardedProductManager {

    private axonSkuManager AxonSkuManager;
    private axonGeneralHelper AxonGeneralHelper;
    private axonBillingManager AxonBillingManager;
    private axonAnalyticsHelper AxonAnalyticsHelper;

    private Activity mActivity;
    /**
     * sharedEditorIsReady makes preference and editor creation happen once per instance.
     */
    private Boolean initialized = false, sharedEditorIsReady = false;
    public Boolean isVideoAdLoaded = false;
    private String sharedPreferencesKey = "sp";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Prefixes are joined with the product id to form keys, for example "Rewarded_et_" +
     * "limited_premium_3" for the expiry time.
     */
    private String rewardedProductPrefix = "Rewarded_p_";
    public String rewardedPurchaseToken = "Rewarded_pt_";
    private String rewardedProductTimePrefix = "Rewarded_st_";
    private String rewardedProductExpireTimePrefix = "Rewarded_et_";
    /**
     * Reward lifetime in minutes, turned into a millisecond expiry by getCalculatedTimeByMinutes.
     */
    private Integer rewardedProductLimited3 = 3;

    public axonRewardedProductManager(Activity activity) {
        mActivity = activity;
        AxonSkuManager = new axonSkuManager();
        AxonGeneralHelper = new axonGeneralHelper(mActivity);
        AxonAnalyticsHelper = new axonAnalyticsHelper(mActivity);
        checkInitializePremiumStatus();
    }

    private void prepareSharedPreferences() {
        if (!sharedEditorIsReady) {
            sharedPreferences = mActivity.getSharedPreferences(sharedPreferencesKey, Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            sharedEditorIsReady = true;
        }
    }

    /**
     * Searches the store list first and returns the first entry whose id matches. If nothing
     * matches, only the slot 1 id falls back to SkuDetails built from axonSkuManager's stored
     * JSON; a parse failure is logged and falls through. Every other path logs
     * "Rewarded_sku_empty" and returns null, so callers must handle null.
     */
    public SkuDetails findRewardedProduct(List<SkuDetails> skuDetailsList, String rewardedSku) {
        if (skuDetailsList.size() > 0) {
            for (SkuDetails rewardedProduct : skuDetailsList) {
                if (rewardedProduct.getSku().equals(rewardedSku)) {
                    return rewardedProduct;
                }
            }
        }
        if (rewardedSku.equals(AxonSkuManager.getSku(1))) {
            try {
                SkuDetails skuDetails = new SkuDetails(AxonSkuManager.getSkuJsonDetails(1));
                AxonAnalyticsHelper.logStringEvent("Rewarded_sku_generated", "generatedFromSkuJson", rewardedSku);
                return skuDetails;
            } catch (Exception e) {
                AxonAnalyticsHelper.logStringEvent("Rewarded_sku_generate_error", "generatedFromSkuJsonFailed", e.getMessage());
            }
        }
        AxonAnalyticsHelper.logStringEvent("Rewarded_sku_empty", "skuIsNull", rewardedSku);
        return null;
    }

    public void checkInitializePremiumStatus() {
        if (!initialized) {
            setPremiumFlags(false, false);
        }
    }

    /**
     * Sets only isRewardedProduct. The isPremium fields are left as they are, because the second
     * argument is false.
     */
    public void preparePremiumFeature() {
        setPremiumFlags(true, false);
    }

    /**
     * value always goes to the four isRewardedProduct fields. When setPremiumFlag is true it also
     * goes to isPremium; the expiry path uses (false, true) to clear both sets.
     */
    public void setPremiumFlags(Boolean value, Boolean setPremiumFlag) {
        Brain_launcher.isRewardedProduct = value;
        Brain_settings.isRewardedProduct = value;
        BrainViewer.isRewardedProduct = value;
        Premium.isRewardedProduct = value;
        if(setPremiumFlag) {
            Brain_launcher.isPremium = value;
            Brain_settings.isPremium = value;
            Premium.isPremium = value;
            BrainViewer.isPremium = value;
        }
    }

    /**
     * Ids other than slot 1 are ignored. Traced: at current time T ms, the start is stored as T
     * and the expiry as T + 3*60*1000 = T + 180000. commit writes synchronously before returning.
     */
    public void updateRewardedProductRecord(String rewardedSku) {
        prepareSharedPreferences();
        if (rewardedSku.equals(AxonSkuManager.getSku(1))) {
            editor.putString(rewardedProductPrefix + rewardedSku, "active");
            editor.putLong(rewardedProductTimePrefix + rewardedSku, getCurrentTime());
            editor.putLong(rewardedProductExpireTimePrefix + rewardedSku, getCalculatedTimeByMinutes(rewardedProductLimited3));
            editor.commit();
        }
    }

    public void setPurchaseToken(Purchase purchase) {
        String rewardedSku = purchase.getSku();
        prepareSharedPreferences();
        if (rewardedSku.equals(AxonSkuManager.getSku(1))) {
            editor.putString(rewardedPurchaseToken + rewardedSku, purchase.getPurchaseToken());
            editor.commit();
        }
    }

    public void removePurchaseToken(String rewardedSku) {
        prepareSharedPreferences();
        if (rewardedSku.equals(AxonSkuManager.getSku(1))) {
            editor.remove(rewardedPurchaseToken + rewardedSku);
            editor.commit();
        }
    }

    /**
     * The argument is used as the full preference key, so callers must add any prefix themselves.
     * "none" is returned when the key is absent.
     */
    public String getPurchaseToken(String rewardedSku, String defaultValue) {
        prepareSharedPreferences();
        String data = sharedPreferences.getString(rewardedSku, "none");
        return data;
    }

    /**
     * Like getPurchaseToken, the key must already carry its prefix. An absent key reads as 0,
     * which the expiry check treats as no reward recorded.
     */
    public long getRewardedProductTimeRecord(String rewardedSku) {
        prepareSharedPreferences();
        long data = sharedPreferences.getLong(rewardedSku, 0);
        return data;
    }

    /**
     * Acts only when an expiry record exists and the current time is past it. For example, with
     * expiry T + 180000, a check at T + 180001 clears premium, drops the records and shows the
     * default logo. Any other case shows the reward logo.
     */
    public void checkRewardedProductHasExpired() {
        if (getRewardedProductTimeRecord(rewardedProductExpireTimePrefix + AxonSkuManager.getSku(1)) > 0
                && !validateRewardedProductLifeTime(AxonSkuManager.getSku(1))) {
            setPremiumFlags(false, true);
            removeRewardedProductRecord(AxonSkuManager.getSku(1));
            updateLogo(R.raw.brain);
            AxonAnalyticsHelper.logStringEvent("Reward_has_expired", "RewardedSku", AxonSkuManager.getSku(1));
            AxonGeneralHelper.displayLongToast("Your 3 minutes REWARD expired, Win again with 'UPGRADE to PREMIUM'..");
            // A failure while building or running the billing manager is caught and logged, so the
            // rest of the expiry handling is already done.
            try {
                AxonBillingManager = new axonBillingManager(mActivity, false);
                AxonBillingManager.checkConsumablePurchasesBySku();
            } catch (Exception ex) {
                AxonAnalyticsHelper.logStringEvent("Reward_expired_consume_error", "ErrorMsg", ex.getMessage());
            }
        } else {
            updateLogo(R.raw.applogo_three);
        }
    }

    /**
     * The bound is inclusive: a check at exactly the stored expiry is still valid. A missing
     * record reads as 0, so the result is false.
     */
    public boolean validateRewardedProductLifeTime(String rewardedSku) {
        if (rewardedSku.equals(AxonSkuManager.getSku(1))) {
            if (getCurrentTime() <= getRewardedProductTimeRecord(rewardedProductExpireTimePrefix + rewardedSku))
                return true;
        }
        return false;
    }

    /**
     * Removes the marker, start and expiry keys but leaves the purchase token, which only
     * removePurchaseToken deletes.
     */
    public void removeRewardedProductRecord(String rewardedSku) {
        prepareSharedPreferences();
        editor.remove(rewardedProductPrefix + rewardedSku);
        editor.remove(rewardedProductTimePrefix + rewardedSku);
        editor.remove(rewardedProductExpireTimePrefix + rewardedSku);
        editor.commit();
    }

    private long getCurrentTime() {
        Date currentTime = new Date();
        return currentTime.getTime();
    }

    /**
     * Adds minutes times 60000 ms to the current clock; 3 minutes gives now + 180000.
     */
    private long getCalculatedTimeByMinutes(int minutes) {
        Date currentTime = new Date(System.currentTimeMillis() + minutes * 60 * 1000);
        return currentTime.getTime();
    }

    /**
     * Only the Premium screen is changed: the upgrade button is shown again and the premium info
     * is hidden.
     */
    public void updateUiElementsForFreemium() {
        if (mActivity.getClass().equals(Premium.class)) {
            setButtonVisibility(mActivity.findViewById(R.id.premium_button), View.VISIBLE);
            setLayoutVisibility(mActivity.findViewById(R.id.premium_user_info), View.GONE);
            updateLogo(R.raw.brain);
        }
    }

    public void setButtonVisibility(View viewId, int visibilityType) {
        ((Button) viewId).setVisibility(visibilityType);
    }

    public void setTextViewVisibility(View viewId, int visibilityType) {
        ((TextView) viewId).setVisibility(visibilityType);
    }

    public void setLayoutVisibility(View viewId, int visibilityType) {
        ((LinearLayout) viewId).setVisibility(visibilityType);
    }

    /**
     * Does nothing on the Premium screen. Exceptions while finding or setting the logo view are
     * caught and logged, so a screen without that view keeps running.
     */
    public void updateLogo(Integer imageId) {
        if (!mActivity.getClass().equals(Premium.class)) {
            try {
                ImageView headerImage = (ImageView) mActivity.findViewById(R.id.logo);
                if (headerImage.getId() != imageId)
                    headerImage.setImageResource(imageId);
            } catch (Exception ex) {
                Log.e("updateLogo", ex.getMessage());
            }
        }
    }

    /**
     * Shows the default logo if the reward is not currently valid, or if it is valid but no
     * rewarded ad is loaded; otherwise the logo is left unchanged.
     */
    public void checkLogo(Boolean isRewardedAdLoaded) {
        if (!validateRewardedProductLifeTime(AxonSkuManager.getSku(1))) {
            updateLogo(R.raw.brain);
        } else if (!isRewardedAdLoaded) {
            updateLogo(R.raw.brain);
        }
    }
}
