/*
 * Start screen: it creates the ad, billing and rewarded-product managers and checks consumable
 * purchases. For non-premium users it also initializes Mobile Ads and loads one interstitial. The
 * model button shows that interstitial at most once, and only after it has loaded, then opens
 * BrainViewer on the bundled 3D model page with a dark background. Two other buttons open
 * Brain_settings, and both destinations receive isPremium and isRewardedProduct as extras. Taps
 * are logged to Firebase Analytics, and the billing manager is released in onDestroy.
 */
package axon.apps.humanbrain3d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import axon.apps.humanbrain3d.ad.axonAdManager;
import axon.apps.humanbrain3d.billing.axonBillingManager;
import axon.apps.humanbrain3d.billing.axonRewardedProductManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Brain_launcher extends Activity {
    private InterstitialAd interstitial;
    /**
     * isInterstitialLoaded is set by the ad listener; isInterstitialShow blocks a second show on
     * later clicks.
     */
    public Boolean isInterstitialShow, isInterstitialLoaded;
    public Integer totalClicks;
    private axonAdManager AxonAdManager;
    private axonBillingManager AxonBillingManager;
    private axonRewardedProductManager AxonRewardedProductManager;
    private AdView adView; private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * This class never assigns these statics. Checks such as !isPremium unbox them, so they must
     * hold values before onCreate reaches them.
     */
    public static Boolean isPremium;
    public static Boolean isRewardedProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_launcher);

        AxonAdManager = new axonAdManager();
        AxonBillingManager = new axonBillingManager(this, true);
        AxonRewardedProductManager = new axonRewardedProductManager(this);

        AxonBillingManager.checkConsumablePurchasesBySku();

        if( !isPremium ) MobileAds.initialize(getApplicationContext(), AxonAdManager.appId);
        // Both flags start false on each create, so each new activity instance can show one
        // interstitial of its own.
        isInterstitialLoaded = isInterstitialShow = false;

        LinearLayout adContainer = (LinearLayout)findViewById(R.id.footerAdContainer);
        adContainer.setVisibility(View.GONE);

        //Interstitial
        if(!isPremium) {
            AdRequest adRequest = AxonAdManager.getAdRequestInstance();
            // The ad is requested here, and displayInterstitial attaches the listener right after;
            // the loaded flag turns true only when onAdLoaded fires.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(AxonAdManager.getAdUnit( 1 ));
            interstitial.loadAd(adRequest);
            displayInterstitial();
        }

        /*----------------------------------------------------------------------------------------------------------------------
        * BUTTON SETTINGS
        ----------------------------------------------------------------------------------------------------------------------
        */

        final Intent settings = new Intent(this.getApplicationContext(), Brain_settings.class);

        Button action = (Button)findViewById(R.id.action_brainmodel);
        final Intent brainviewer = new Intent(this.getApplicationContext(), BrainViewer.class);
        action.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(!isPremium) {
                    // Example: a click before loading finishes skips the ad. The first click after
                    // loading shows it and sets isInterstitialShow, so later clicks only open the
                    // viewer. The viewer starts in every case.
                    if (isInterstitialLoaded && !isInterstitialShow) {
                        isInterstitialShow = true;
                        interstitial.show();
                    }
                }

                // The asset URL and bgColor true make BrainViewer load the bundled model page on
                // its dark background.
                brainviewer.putExtra("target", "file:///android_asset/3dmodel/index.html");
                brainviewer.putExtra("bgColor", true);
                brainviewer.putExtra("title", "3D Brain Model");

                Bundle bundle = new Bundle();
                bundle.putString("action_name", "3D Brain Model");
                // mFirebaseAnalytics is assigned at the end of onCreate, before any click can be
                // delivered.
                mFirebaseAnalytics.logEvent("Launcher_btn__" +"3dBrainModel", bundle);

                brainviewer.putExtra("isPremium", isPremium);
                brainviewer.putExtra("isRewardedProduct", isRewardedProduct);

                startActivity(brainviewer);
            }
        });

        Button button3 = (Button)findViewById(R.id.action_button3);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("action_name", "Settings");
                mFirebaseAnalytics.logEvent("Launcher_btn__" +"settings", bundle);

                settings.putExtra("isPremium", isPremium);
                settings.putExtra("isRewardedProduct", isRewardedProduct);
                startActivity(settings);
            }
        });

        ImageButton b1 = (ImageButton) findViewById(R.id.imageButton1);
        b1.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("action_name", "Settings");
            mFirebaseAnalytics.logEvent("Actionbar_btn__" +"settings", bundle);
            settings.putExtra("isPremium", isPremium);
            settings.putExtra("isRewardedProduct", isRewardedProduct);
            startActivity(settings);
        }});

        /*----------------------------------------------------------------------------------------------------------------------
        * Initialize Firebase analytics
        ----------------------------------------------------------------------------------------------------------------------
        */

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public void onResume() {
        // Hides the footer banner for premium users before the superclass resume runs.
        if( isPremium ) AxonAdManager.setAdBannerVisibility(findViewById(R.id.footerAdContainer), View.GONE);

        super.onResume();
        if (adView != null) { adView.resume(); }
    }

    public void onRestart() { if( isPremium ) AxonAdManager.setAdBannerVisibility(findViewById(R.id.footerAdContainer), View.GONE); super.onRestart(); }

    //On pause
    public void onPause() {
        if (adView != null) {  adView.pause(); }
        super.onPause();
    }

    //On destroy
    public void onDestroy() {
        if (adView != null) { adView.destroy(); }
        // The null check skips destroy if the manager was never created.
        if(AxonBillingManager!=null) AxonBillingManager.destroy();

        super.onDestroy();
    }

    //Interstitial: remember when the ad has finished loading
    public void displayInterstitial() {
        interstitial.setAdListener(new AdListener() {
            @Override public void onAdLoaded() { isInterstitialLoaded =true; }
        });
    }

}
