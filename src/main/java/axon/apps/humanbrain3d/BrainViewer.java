/*
 * Shows a detail page: a header title and a JavaScript-enabled WebView that loads the URL passed
 * as the "target" extra, with a dark background when "bgColor" is true. Premium and rewarded flags
 * arrive as extras and are kept in static fields. They decide whether a banner ad is rendered in
 * onCreate and hidden again in onResume and onRestart. A toolbar button forwards both flags to
 * Brain_settings, and each page view and settings tap is logged to Firebase Analytics.
 */
package axon.apps.humanbrain3d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import axon.apps.humanbrain3d.ad.axonAdManager;
import axon.apps.humanbrain3d.billing.axonRewardedProductManager;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BrainViewer extends Activity {

	/* The AdView to show the ads. */
	private AdView adView;
    private axonAdManager AxonAdManager;
    private axonRewardedProductManager AxonRewardedProductManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static, so all instances share the latest flags; onCreate writes them from the extras before
     * onResume and onRestart read them.
     */
    public static Boolean isPremium;
    public static Boolean isRewardedProduct;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brain_viewer);

		TextView header = (TextView)findViewById(R.id.header_text);
		WebView mWebView = (WebView)findViewById(R.id.htmlViewer);
		mWebView.getSettings().setJavaScriptEnabled(true);
        // getExtras returns null when the intent carries no extras, so callers must always supply
        // them; "title" and "target" are read without defaults.
        Bundle extras = getIntent().getExtras();
        header.setText(extras.getString("title"));
        isPremium = extras.getBoolean("isPremium", false);
        // With no default given, a missing key reads as false, the same as isPremium.
        isRewardedProduct = extras.getBoolean("isRewardedProduct");

        //Change Background color
        if( extras.getBoolean("bgColor", false)) {
            ScrollView contentScroller = (ScrollView) findViewById(R.id.contentScroller);
            LinearLayout scrollContainer = (LinearLayout) findViewById(R.id.scrollContainer);
            LinearLayout wrapper = (LinearLayout) findViewById(R.id.wrapper);
            FrameLayout container = (FrameLayout) findViewById(R.id.container);
            // The same parsed color goes to every container and to the WebView, so all layers
            // behind the page match.
            Integer color = Color.parseColor("#191919");
            contentScroller.setBackgroundColor(color); mWebView.setBackgroundColor(color); wrapper.setBackgroundColor(color); container.setBackgroundColor(color); scrollContainer.setBackgroundColor(color);
            mWebView.setVerticalScrollBarEnabled(false);
        }
        mWebView.loadUrl(extras.getString("target"));

        /*----------------------------------------------------------------------------------------------------------------------
        * Axon Ads Settings
        ----------------------------------------------------------------------------------------------------------------------
        */
        AxonAdManager = new axonAdManager();
        AxonRewardedProductManager = new axonRewardedProductManager(this);

        // Built once here; each click only refreshes the two flag extras before starting
        // Brain_settings.
        final Intent settings = new Intent(this.getApplicationContext(), Brain_settings.class);
        ImageButton b1 = (ImageButton) findViewById(R.id.imageButton1);
        // The listener uses mFirebaseAnalytics, which is assigned near the end of onCreate. Clicks
        // can only arrive after onCreate returns, so the field is set by then.
        b1.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("action_name", "Settings");
                mFirebaseAnalytics.logEvent("Actionbar_btn__settings", bundle);

                settings.putExtra("isPremium", isPremium);
                settings.putExtra("isRewardedProduct", isRewardedProduct);
                startActivity(settings);
        }});

        // The container starts hidden; renderBannerAd is called only for non-premium users, with
        // ad unit index 2.
        LinearLayout adContainer = (LinearLayout)findViewById(R.id.admob); adContainer.setVisibility(View.GONE);
        if(!isPremium) AxonAdManager.renderBannerAd(this, findViewById(R.id.admob), AxonAdManager.getAdUnit( 2 ));

        /*----------------------------------------------------------------------------------------------------------------------
        * Initialize Firebase analytics
        ----------------------------------------------------------------------------------------------------------------------
        */

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The page title becomes the logged action_name, so each detail page logs under its own
        // name.
        Bundle bundle = new Bundle();
        bundle.putString("action_name", extras.getString("title"));
        mFirebaseAnalytics.logEvent("Detail_page_view", bundle);

    }

    public void onResume() {
        super.onResume();
        if (adView != null) { adView.resume(); }

        // For premium users the banner is hidden again each time the activity returns to the
        // foreground.
        if( isPremium ) AxonAdManager.setAdBannerVisibility(findViewById(R.id.admob), View.GONE);

    }

    //On pause
    public void onPause() {
        if (adView != null) {  adView.pause(); }
        super.onPause();
    }

    //On destroy
    public void onDestroy() {
        if (adView != null) { adView.destroy(); }
        super.onDestroy();
    }
  @Override
  public void onRestart() {
      super.onRestart();
      if( isPremium ) AxonAdManager.setAdBannerVisibility(findViewById(R.id.admob), View.GONE);
  }

}
