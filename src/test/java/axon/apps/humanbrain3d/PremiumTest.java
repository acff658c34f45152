/*
 * Robolectric tests of the Premium screen: the buy and reward buttons, whose flows the test
 * BillingClient cancels, purchases fed straight into the billing manager's onPurchasesUpdated, the
 * toast each failing response code shows, a click before billing connects, and a three-minute
 * reward that expires and is consumed. Premium is opened through the Remove Ads button of
 * Settings, and idle() lets the billing client's posted answers arrive. State passes between
 * screens through static isPremium and isRewardedProduct flags and the shared preferences named
 * sp, which the assertions read.
 */
package axon.apps.humanbrain3d;

import static axon.apps.humanbrain3d.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private static final String CANCELLED = "You can try again any time you wish.";
    private static final String LOADING = "Please wait a second, loading..";

    /**
     * The idle() after setup lets the posted connection finish, so the billing client is ready
     * before any click.
     */
    private Premium openConnected() {
        Premium premium = premiumFromSettings(false).setup().get();
        idle();
        return premium;
    }

    /**
     * The reward keys are Rewarded_p_, Rewarded_pt_ and Rewarded_et_ followed by the SKU, holding
     * its status, token and expiry time.
     */
    private SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    /** Clicks an offer once billing has connected: its flow starts loading, and the unpaid stand-in cancels it. */
    private Premium startCancelledFlow(int offerId) {
        Premium premium = openConnected();
        click(premium, offerId);
        // The loading toast is checked before idle(), as the click shows it at once and the
        // cancellation only arrives when the looper runs.
        assertEquals(LOADING, ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(CANCELLED, ShadowToast.getTextOfLatestToast());
        return premium;
    }

    @Test
    public void buyButtonStartsThePurchaseThatTheUnpaidStandInCancels() {
        Premium premium = startCancelledFlow(R.id.premium_button);

        // Code 1 is USER_CANCELED in the test BillingClient's BillingResponse.
        assertTrue(events().contains("New_purchase_user_cancelled Bundle[{purchase_response_code=1}]"));
        assertTrue(events().contains("Premium_btn__removeAds Bundle[{action_name=Buy Remove Ads}]"));
        assertFalse(Premium.isPremium);
        assertEquals(View.VISIBLE, visibility(premium, R.id.premium_button));
    }

    @Test
    public void paidPurchaseMakesTheUserPremiumAndHidesTheLauncherBanner() throws Exception {
        ActivityController<Brain_launcher> launcher = Robolectric.buildActivity(Brain_launcher.class).setup();
        idle();
        Premium premium = openConnected();
        // A paid result is handed to onPurchasesUpdated directly, since the test BillingClient's
        // billing flow only ever cancels.
        billingManager(premium).onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase("upgrade_to_premium", Purchase.PurchaseState.PURCHASED)));

        assertTrue(Brain_launcher.isPremium && Brain_settings.isPremium && Premium.isPremium && BrainViewer.isPremium);
        assertEquals(View.GONE, visibility(premium, R.id.premium_button));
        assertEquals(View.VISIBLE, visibility(premium, R.id.premium_user_info));
        // The banner is checked after pause and resume, so the launcher must pick up the new flag
        // on resume.
        launcher.pause().resume();
        assertEquals(View.GONE, visibility(launcher.get(), R.id.footerAdContainer));
    }

    @Test
    public void billingResultsThatGrantNothingShowTheirToasts() throws Exception {
        Premium premium = openConnected();
        // A PENDING purchase must not grant premium.
        billingManager(premium).onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase("upgrade_to_premium", Purchase.PurchaseState.PENDING)));
        assertFalse(Premium.isPremium);

        String wrong = "Something went wrong, please try again later.";
        String offer = "Ups not available for now, Don't worry we have SPECIAL DISCOUNT OFFER FOR YOU..";
        // A LinkedHashMap keeps the codes in insertion order, so each latest toast is compared
        // right after its own code is sent.
        Map<Integer, String> toasts = new LinkedHashMap<>();
        toasts.put(BillingResponse.FEATURE_NOT_SUPPORTED, "This feature is not supported on your device, please try again later.");
        toasts.put(BillingResponse.BILLING_UNAVAILABLE, "Billing service is unavailable, please try again later.");
        toasts.put(BillingResponse.ERROR, wrong);
        toasts.put(BillingResponse.DEVELOPER_ERROR, wrong);
        toasts.put(BillingResponse.ITEM_NOT_OWNED, wrong);
        toasts.put(BillingResponse.SERVICE_DISCONNECTED, "Purchase service is disconnected, please try again later.");
        toasts.put(BillingResponse.SERVICE_UNAVAILABLE, "Purchase service is unavailable, please try again later.");
        toasts.put(BillingResponse.USER_CANCELED, CANCELLED);
        toasts.put(BillingResponse.ITEM_ALREADY_OWNED, offer);
        toasts.put(BillingResponse.ITEM_UNAVAILABLE, offer);
        for (Map.Entry<Integer, String> toast : toasts.entrySet()) {
            // A null purchases list goes with every failing code, as the test BillingClient's
            // cancellation also sends.
            billingManager(premium).onPurchasesUpdated(toast.getKey(), null);
            assertEquals("code " + toast.getKey(), toast.getValue(), ShadowToast.getTextOfLatestToast());
        }
        // Exactly two special offer events are expected from this run, matching the two codes that
        // show the offer toast.
        assertEquals(2, Collections.frequency(events(), "New_purchase_special_offer Bundle[{offered_sku=special_offer}]"));
        // Code 4 is ITEM_UNAVAILABLE in the test BillingClient.
        assertTrue(events().contains("New_purchase_item_unavailable Bundle[{purchase_response_code=4}]"));
    }

    @Test
    public void buyingBeforeBillingConnectsShowsTheUnavailableToast() {
        // create() without idle() leaves the posted connection unrun, so billing is not ready when
        // the button is clicked.
        Premium premium = premiumFromSettings(false).create().get();
        click(premium, R.id.premium_button);

        assertEquals("The purchase service unavailable now, please try again later..", ShadowToast.getTextOfLatestToast());
        assertTrue(events().contains("New_purchase_serviceNotConnected Bundle[{isServiceConnected=false}]"));
    }

    @Test
    public void premiumUsersSeePremiumInsteadOfTheBuyButton() {
        Brain_settings settings = openSettings(true).get();
        // A premium user's Settings button reads Premium and still opens the Premium screen.
        assertEquals("Premium", ((Button) settings.findViewById(R.id.action_button5)).getText().toString());
        Premium premium = Robolectric.buildActivity(Premium.class, click(settings, R.id.action_button5)).setup().get();

        assertEquals(View.GONE, visibility(premium, R.id.premium_button));
        assertEquals(View.VISIBLE, visibility(premium, R.id.premium_user_info));
    }

    @Test
    public void rewardItemStartsTheRewardFlowThatTheUnpaidStandInCancels() {
        startCancelledFlow(R.id.premium_item_4);

        // A cancelled reward flow sets neither flag.
        assertFalse(Premium.isPremium || Premium.isRewardedProduct);
    }

    private Premium payReward() throws Exception {
        Premium premium = openConnected();
        // limited_premium_3 is the reward SKU whose purchase these tests pay for directly.
        billingManager(premium).onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase("limited_premium_3", Purchase.PurchaseState.PURCHASED)));
        return premium;
    }

    @Test
    public void paidRewardMakesTheUserPremiumForThreeMinutes() throws Exception {
        // now is read before paying, so the stored expiry minus now is at least the full 3 * 60 *
        // 1000 = 180000 ms.
        long now = System.currentTimeMillis();
        Premium premium = payReward();

        assertTrue(Premium.isPremium && Brain_launcher.isPremium && Brain_launcher.isRewardedProduct);
        assertEquals("active", sp().getString("Rewarded_p_limited_premium_3", null));
        // The token is the one TestSupport.purchase builds: token- plus the SKU.
        assertEquals("token-limited_premium_3", sp().getString("Rewarded_pt_limited_premium_3", null));
        long expiry = sp().getLong("Rewarded_et_limited_premium_3", 0) - now;
        // The stored expiry must lie in [180000, 185000) ms after now; the 5000 ms allows for the
        // time the purchase handling takes.
        assertTrue(expiry >= 3 * 60 * 1000 && expiry < 3 * 60 * 1000 + 5000);
        assertEquals(View.GONE, visibility(premium, R.id.premium_item_4));
        assertEquals(View.GONE, visibility(premium, R.id.premium_button));
        assertEquals(View.VISIBLE, visibility(premium, R.id.premium_user_info));
    }

    @Test
    public void expiredRewardEndsOnSettingsResumeAndIsConsumed() throws Exception {
        payReward();
        ActivityController<Brain_settings> settings = openSettings(true);
        ImageView logo = settings.get().findViewById(R.id.logo);
        // While the reward is active the Settings logo is R.raw.applogo_three.
        assertEquals(R.raw.applogo_three, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // Moves the expiry 1 ms into the past; commit() writes synchronously, so the resume below
        // reads it.
        sp().edit().putLong("Rewarded_et_limited_premium_3", System.currentTimeMillis() - 1).commit();
        settings.pause().resume();
        assertFalse(Brain_settings.isPremium || Brain_launcher.isPremium || Brain_launcher.isRewardedProduct);
        assertEquals(R.raw.brain, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals("Your 3 minutes REWARD expired, Win again with 'UPGRADE to PREMIUM'..", ShadowToast.getTextOfLatestToast());
        // The status key is gone right away, but the token stays until the consume answer, which
        // arrives only on the next idle().
        assertFalse(sp().contains("Rewarded_p_limited_premium_3"));
        idle();

        assertFalse(sp().contains("Rewarded_pt_limited_premium_3"));
        assertTrue(events().contains("Product_Consumed Bundle[{consume_response_code=0}]"));
    }
}
