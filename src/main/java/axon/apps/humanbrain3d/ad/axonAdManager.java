/*
 * Shows a banner ad inside a given LinearLayout panel. The constructor fills the ad unit table,
 * the app id and the test-device settings. getAdRequestInstance turns the test flag into an
 * AdRequest, and renderBannerAd creates an AdView, loads that request into it and shows the panel
 * once an ad arrives.
 */
package axon.apps.humanbrain3d.ad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Class containing ad management
 */
public class axonAdManager {

  /**
   * Holds only the view from the latest renderBannerAd call, which replaces it each time.
   */
  public AdView adView;
  public String[] adUnits;
  public String appId;
  public String testDeviceId;
  public Boolean isTestModeActive;

  /**
   * prepareTestDeviceConfiguration and enableTestMode both set isTestModeActive, and
   * enableTestMode runs last, so its value (false) is the one getAdRequestInstance sees.
   */
  public axonAdManager() {
    prepareTestDeviceConfiguration();
    prepareAdUnits();
    prepareAppId();
    enableTestMode();
  }

  /**
   * The key indexes adUnits directly, so only 0 to 2 are valid; any other key throws
   * ArrayIndexOutOfBoundsException, and a null key throws NullPointerException when unboxed.
   */
  public String getAdUnit(Integer key) {
    return adUnits[key];
  }

  /**
   * Ad unit ids by key usage
   * - 0 = Standard Banner
   */
  private void prepareAdUnits() {
    adUnits = new String[3];

    adUnits[0] = "YOUR_AD_UNIT_ID_0";
    adUnits[1] = "YOUR_AD_UNIT_ID_1";
    adUnits[2] = "YOUR_AD_UNIT_ID_2";
  }

  private void prepareAppId() {
    appId = "YOUR_ADMOB_APP_ID";
  }

  private void prepareTestDeviceConfiguration() {
    isTestModeActive = false;
    testDeviceId = "YOUR_TEST_DEVICE_ID";
  }

  private void enableTestMode() {
    isTestModeActive = false;
  }

  public AdRequest getAdRequestInstance() {
    AdRequest AdRequestInstance = null;
    // With the flag true, the builder also adds testDeviceId; otherwise it builds a plain request.
    if (isTestModeActive) {
      AdRequestInstance = new AdRequest.Builder()
              .addTestDevice(testDeviceId).build();
    } else {
      AdRequestInstance = new AdRequest.Builder().build();
    }

    return AdRequestInstance;
  }

  /**
   * panelAd must be a LinearLayout or the cast throws ClassCastException; each call adds one more
   * AdView to it.
   */
  public void renderBannerAd(final Activity mActivity, View panelAd, final String mAdUnitId) {

    // Gain access to the LinearLayout.
    final LinearLayout adLayout = (LinearLayout) panelAd;

    // Prepare the ad view.
    adView = new AdView(mActivity);

    adView.setAdSize(AdSize.SMART_BANNER);
    adView.setAdUnitId(mAdUnitId);
    adLayout.addView(adView);
    adView.loadAd(getAdRequestInstance());
    // Only onAdLoaded is overridden, so a failed load leaves the panel's visibility as it was.
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        adLayout.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Casts like renderBannerAd, so it needs the same LinearLayout panel.
   */
  public void setAdBannerVisibility(View panelAd, int visibility) {
    final LinearLayout adLayout = (LinearLayout) panelAd;
    adLayout.setVisibility(visibility);
  }
}
