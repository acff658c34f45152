/*
 * Robolectric tests of the launcher and the 3D viewer it opens: the billing connection, ad banner
 * and interstitial of a free user, premium restored from current purchases or only from purchase
 * history, the settings intents and the analytics events. Screens are built through Robolectric,
 * and idle() drains the main looper so answers the test BillingClient posts arrive before the
 * assertions. OwnedPurchaseClient is swapped into the launcher's billing manager between create
 * and start to make it own upgrade_to_premium, and the tests then read the static isPremium flags
 * that the screens share.
 */
package axon.apps.humanbrain3d;

import static axon.apps.humanbrain3d.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import axon.apps.humanbrain3d.billing.axonBillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** A Play Billing client that owns one purchase, either among the current purchases or only in the history. */
    static class OwnedPurchaseClient extends BillingClient {
        /**
         * queryPurchases hands out current and queryPurchaseHistoryAsync hands out history, so the
         * constructor's choice decides which of the two restore paths sees the purchase.
         */
        private final List<Purchase> current = new ArrayList<>(), history = new ArrayList<>();

        OwnedPurchaseClient(axonBillingManager listener, Purchase owned, boolean onlyInHistory) {
            // The manager is passed as the purchases listener, so any billing flow result still
            // reaches it through the base class.
            super(listener);
            (onlyInHistory ? history : current).add(owned);
        }

        @Override public Purchase.PurchasesResult queryPurchases(String skuType) {
            return new Purchase.PurchasesResult(BillingResponse.OK, current);
        }

        /**
         * Answers at once on the calling thread, unlike the base class, which posts an empty
         * history to the main looper.
         */
        @Override public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
            listener.onPurchaseHistoryResponse(BillingResponse.OK, history);
        }
    }

    private Brain_launcher start() {
        // setup() runs create, start, resume and visible; idle() then delivers whatever the
        // billing client posted during them.
        Brain_launcher launcher = Robolectric.buildActivity(Brain_launcher.class).setup().get();
        idle();
        return launcher;
    }

    @Test
    public void startConnectsBillingAndLoadsTheAdsOfAFreeUser() {
        Brain_launcher launcher = start();

        assertTrue(billingManager(launcher).mBillingClient.isReady());
        assertFalse(Brain_launcher.isPremium);
        assertEquals(View.VISIBLE, visibility(launcher, R.id.footerAdContainer));
        // The banner is rendered once, though both the connection and the purchase history prepare it.
        assertEquals(1, ((LinearLayout) launcher.findViewById(R.id.footerAdContainer)).getChildCount());
        assertTrue(launcher.isInterstitialLoaded);
    }

    @Test
    public void brainModelShowsTheInterstitialOnceAndOpensTheViewer() throws Exception {
        Brain_launcher launcher = start();
        Intent viewer = click(launcher, R.id.action_brainmodel);
        // A second click on the same button; the single InterstitialAd log below shows the ad is
        // not shown again.
        click(launcher, R.id.action_brainmodel);

        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertTrue(events().contains("Launcher_btn__3dBrainModel Bundle[{action_name=3D Brain Model}]"));
        assertEquals(BrainViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("file:///android_asset/3dmodel/index.html", viewer.getStringExtra("target"));

        // The viewer is built from the intent the launcher produced, so its title and target
        // extras are the launcher's.
        BrainViewer screen = Robolectric.buildActivity(BrainViewer.class, viewer).setup().get();
        idle();
        assertEquals("3D Brain Model", ((TextView) screen.findViewById(R.id.header_text)).getText().toString());
        WebView page = screen.findViewById(R.id.htmlViewer);
        assertEquals("file:///android_asset/3dmodel/index.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws an IOException if the page is not packaged, which fails the
        // test.
        screen.getAssets().open("3dmodel/index.html").close();
        assertEquals(0xFF191919, ((ColorDrawable) screen.findViewById(R.id.container).getBackground()).getColor());
        assertEquals(View.VISIBLE, visibility(screen, R.id.admob));
    }

    @Test
    public void viewerShowsNoBannerToPremiumUsers() {
        // Built by hand with isPremium true, since the launcher in these tests starts as a free
        // user.
        Intent viewer = new Intent().putExtra("title", "3D Brain Model").putExtra("target", "file:///android_asset/3dmodel/index.html").putExtra("isPremium", true);
        BrainViewer screen = Robolectric.buildActivity(BrainViewer.class, viewer).setup().get();
        idle();

        assertEquals(View.GONE, visibility(screen, R.id.admob));
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.admob)).getChildCount());
    }

    @Test
    public void settingsOpenFromBothLauncherButtonsAndTheViewerWithTheFlags() {
        Brain_launcher launcher = start();
        Intent viewer = click(launcher, R.id.action_brainmodel);
        BrainViewer screen = Robolectric.buildActivity(BrainViewer.class, viewer).setup().get();

        // Two launcher buttons and the viewer's settings button must all produce the same
        // Brain_settings intent.
        for (Intent settings : new Intent[] { click(launcher, R.id.action_button3), click(launcher, R.id.imageButton1), click(screen, R.id.imageButton1) }) {
            assertEquals(Brain_settings.class.getName(), settings.getComponent().getClassName());
            assertTrue(settings.hasExtra("isPremium") && settings.hasExtra("isRewardedProduct"));
            // The default of true means this passes only when the flag was sent as false.
            assertFalse(settings.getBooleanExtra("isPremium", true));
        }
        assertTrue(events().contains("Actionbar_btn__settings Bundle[{action_name=Settings}]"));
    }

    /** Starts the launcher with a billing client that owns upgrade_to_premium, set before its purchase query runs. */
    private Brain_launcher startOwning(boolean onlyInHistory) throws Exception {
        // create() alone leaves start and resume for later, which gives room to replace the
        // billing client.
        ActivityController<Brain_launcher> controller = Robolectric.buildActivity(Brain_launcher.class).create();
        axonBillingManager billing = billingManager(controller.get());
        billing.mBillingClient = new OwnedPurchaseClient(billing, purchase("upgrade_to_premium", Purchase.PurchaseState.PURCHASED), onlyInHistory);
        controller.start().resume().visible();
        idle();
        return controller.get();
    }

    @Test
    public void ownedPurchaseIsRestoredOnConnection() throws Exception {
        Brain_launcher launcher = startOwning(false);

        assertTrue(Brain_launcher.isPremium);
        assertTrue(Brain_settings.isPremium);
        // The banner container is hidden and has no child, so no banner view was added for the
        // premium user.
        assertEquals(View.GONE, visibility(launcher, R.id.footerAdContainer));
        assertEquals(0, ((LinearLayout) launcher.findViewById(R.id.footerAdContainer)).getChildCount());
    }

    @Test
    public void purchaseHistoryRestoresWhenNoPurchaseIsCurrent() throws Exception {
        // Here queryPurchases returns nothing, so only the history answer can make the user
        // premium.
        Brain_launcher launcher = startOwning(true);

        assertTrue(Brain_launcher.isPremium);
        assertEquals(View.GONE, visibility(launcher, R.id.footerAdContainer));
    }

    @Test
    public void analyticsEventsReachFirebaseWithTheirBundles() {
        start();

        // The whole event list must equal this one entry: a start logs the reward load with
        // response code 0 and nothing else.
        assertEquals(Collections.singletonList("Reward_video_loaded Bundle[{onRewardResponse=0}]"), events());
    }
}
