package axon.apps.humanbrain3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import axon.apps.humanbrain3d.billing.axonBillingManager;

import com.android.billingclient.api.Purchase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: the main looper, the analytics log, the screens' billing managers. */
class TestSupport {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events that reached the analytics stand-in, each as "name Bundle[{param=value}]". */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) events.add(item.msg);
        return events;
    }

    static Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static int visibility(Activity activity, int viewId) {
        return activity.findViewById(viewId).getVisibility();
    }

    static axonBillingManager billingManager(Activity activity) {
        return ReflectionHelpers.getField(activity, "AxonBillingManager");
    }

    /** A purchase as Play hands it on: its JSON with product id, token and state. */
    static Purchase purchase(String sku, int state) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":" + state + "}", "signature");
    }

    /** Settings as the launcher opens it, with the launcher's flags. */
    static ActivityController<Brain_settings> openSettings(boolean isPremium) {
        Intent settings = new Intent().putExtra("isPremium", isPremium).putExtra("isRewardedProduct", false);
        return Robolectric.buildActivity(Brain_settings.class, settings).setup();
    }

    /** Premium as Settings' Remove Ads button opens it, not yet created. */
    static ActivityController<Premium> premiumFromSettings(boolean isPremium) {
        return Robolectric.buildActivity(Premium.class, click(openSettings(isPremium).get(), R.id.action_button5));
    }
}
