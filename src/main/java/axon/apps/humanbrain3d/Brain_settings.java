/*
 * Settings screen opened from the launcher and the viewer. It reads the premium and rewarded flags
 * from the extras and relabels the remove-ads button "Premium" for premium users. Its buttons open
 * the Premium screen, the store page of the plus app, the brain apps list, and a rate-us dialog
 * that can open this app's store page, and each tap is logged to Firebase Analytics. On resume and
 * restart it has axonRewardedProductManager check rewarded expiry for premium users and update the
 * logo from isPremium.
 */
package axon.apps.humanbrain3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import axon.apps.humanbrain3d.billing.axonRewardedProductManager;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Brain_settings extends Activity {
    /**
     * Kept as a field because onResume and onRestart relabel it after onCreate.
     */
    public Button removeAdsButton;
    private axonRewardedProductManager AxonRewardedProductManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    public static Boolean isPremium;
    /**
     * Static and shared across instances; each onCreate overwrites them from its own intent.
     */
    public static Boolean isRewardedProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_settings);

        removeAdsButton = (Button) findViewById(R.id.action_button5);
        final Button rateUsButton = (Button) findViewById(R.id.action_rateus);
        Button premiumButton = (Button)findViewById(R.id.buypro);
        Button brainAppsButton = (Button)findViewById(R.id.action_brainapps);
        // Unlike the Premium intent, this one carries no flag extras.
        final Intent brainApps = new Intent(this.getApplicationContext(), brain_apps.class);

        // The intent must carry extras, because getExtras returns null otherwise and the next line
        // dereferences the result.
        Bundle extras = getIntent().getExtras();
        isPremium = extras.getBoolean("isPremium", false);
        isRewardedProduct = extras.getBoolean("isRewardedProduct");

        if( isPremium ) { removeAdsButton.setText("Premium"); }

        // Created after the flags are read; onResume and onRestart call it with isPremium.
        AxonRewardedProductManager = new axonRewardedProductManager( this );

        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("action_name", "Buy Remove Ads");
                mFirebaseAnalytics.logEvent("Settings_btn__" +"premium", bundle);

                // A new intent is built on each click, so Premium receives the flag values as they
                // stand at click time.
                Intent premium = new Intent(Brain_settings.this.getApplicationContext(), Premium.class);
                premium.putExtra("isPremium", isPremium);
                premium.putExtra("isRewardedProduct", isRewardedProduct);
                startActivity(premium);
            }
        });

        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("action_name", "Buy Pro");
                mFirebaseAnalytics.logEvent("Settings_btn__" +"buyPro", bundle);

                // Opens the plus edition's store listing with a plain ACTION_VIEW intent, which
                // any handler for https links can receive.
                try { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=axon.apps.humanbrain3dplus"))); } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=axon.apps.humanbrain3dplus")));
                }
            }
        });

        //Open Brain apps list
        brainAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("action_name", "Settings");
                mFirebaseAnalytics.logEvent("Settings_btn__" +"brainApps", bundle);

                startActivity(brainApps);
            }
        });

        //Google Play Rate us
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // Only the positive choice opens the store; each choice logs its own analytics
                // event.
                AlertDialog.Builder builder = new AlertDialog.Builder(Brain_settings.this);
                builder.setMessage("Do you want to give 5 super stars now ?").setTitle("We Love You :)");
                builder.setPositiveButton("YES :)", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Bundle bundle = new Bundle();
                        bundle.putString("action_name", "Rate Us : Positive");
                        mFirebaseAnalytics.logEvent("Settings_btn__" +"rateUsPositive", bundle);

                        try { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=axon.apps.humanbrain3d"))); } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=axon.apps.humanbrain3d")));
                        }
                    }
                });

                builder.setNegativeButton("Not Now..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which){

                        Bundle bundle = new Bundle();
                        bundle.putString("action_name", "Rate Us : Negative");
                        mFirebaseAnalytics.logEvent("Settings_btn__" +"rateUsNegative", bundle);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        /*----------------------------------------------------------------------------------------------------------------------
        * Initialize Firebase analytics
        ----------------------------------------------------------------------------------------------------------------------
        */
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The expiry check runs only for premium users, while checkLogo runs every time with the
        // current flag.
        if( isPremium ) { removeAdsButton.setText("Premium"); AxonRewardedProductManager.checkRewardedProductHasExpired();  }

        AxonRewardedProductManager.checkLogo( isPremium );
    }

    @Override
    protected void onRestart() {
        // Android calls onStart and then onResume after onRestart, so on returning to this screen
        // these checks run here and again in onResume.
        super.onRestart();
        if( isPremium ) { removeAdsButton.setText("Premium"); AxonRewardedProductManager.checkRewardedProductHasExpired();  }
        AxonRewardedProductManager.checkLogo( isPremium );
    }
}
