/*
 * Purchase screen. For premium users it hides the buy button and shows the lifetime info panel;
 * otherwise it rechecks consumable purchases through axonBillingManager. The buy button starts an
 * "inapp" purchase flow for the SKU at index 0, and the fourth item starts the rewarded flow for
 * the SKU at index 1. That item is hidden when the user is premium and
 * validateRewardedProductLifeTime accepts that SKU. Purchases are checked again on restart and
 * resume, and the billing manager is destroyed along with the activity.
 */
package axon.apps.humanbrain3d;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import axon.apps.humanbrain3d.billing.axonBillingManager;
import axon.apps.humanbrain3d.billing.axonRewardedProductManager;
import axon.apps.humanbrain3d.billing.axonSkuManager;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Premium extends Activity {
    private axonBillingManager AxonBillingManager;
    private axonRewardedProductManager AxonRewardedProductManager;
    private axonSkuManager AxonSkuManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    public static Boolean isPremium;
    public static Boolean isRewardedProduct;
    public static Boolean isVideoAdLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_premium);

        Bundle extras = getIntent().getExtras();
        // No default is passed, so a missing key reads as false.
        isPremium = extras.getBoolean("isPremium");
        isRewardedProduct = extras.getBoolean("isRewardedProduct");

        // Constructed with false here, while Brain_launcher passes true.
        AxonBillingManager = new axonBillingManager( this, false );
        AxonSkuManager = new axonSkuManager();
        AxonRewardedProductManager = new axonRewardedProductManager( this );

        //Get layout view
        final Button premiumButton = (Button)findViewById(R.id.premium_button);
        final LinearLayout itemFour = (LinearLayout)findViewById(R.id.premium_item_4);
        final LinearLayout lifetime = (LinearLayout)findViewById(R.id.premium_user_info);

        if(isPremium){ premiumButton.setVisibility(View.GONE); lifetime.setVisibility( View.VISIBLE ); } else AxonBillingManager.checkConsumablePurchasesBySku();

        //Check is Rewarded product

        if( isPremium && AxonRewardedProductManager.validateRewardedProductLifeTime( AxonSkuManager.getSku(1) ) ) itemFour.setVisibility(View.GONE);

        // The purchase flow starts before the event is logged; mFirebaseAnalytics is assigned at
        // the end of onCreate, before any click can arrive.
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AxonBillingManager.startPurchaseFlow( AxonSkuManager.getSku(0), "inapp" );

                Bundle bundle = new Bundle();
                bundle.putString("action_name", "Buy Remove Ads");
                mFirebaseAnalytics.logEvent("Premium_btn__"+"removeAds", bundle);
            }
        });

        // The three-minute reward: starts the rewarded product flow of the SKU at index 1.
        itemFour.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AxonBillingManager.startRewardedProductFlow( AxonSkuManager.getSku(1) );
            }
        });


        /*----------------------------------------------------------------------------------------------------------------------
        * Initialize Firebase analytics
        ----------------------------------------------------------------------------------------------------------------------
        */
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    /**
     * Only forwards to the superclass; the activity keeps its current views and state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        if(AxonBillingManager!=null) AxonBillingManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStart and onResume follow onRestart, so on return the purchase check runs here and
        // again in onResume.
        if(AxonBillingManager!=null) AxonBillingManager.checkConsumablePurchasesBySku();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(AxonBillingManager!=null) AxonBillingManager.checkConsumablePurchasesBySku();
    }

}
